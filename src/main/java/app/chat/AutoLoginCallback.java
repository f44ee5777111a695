/*
 * Handles the server's answer to an auto-login request and reports a status code to callback.
 * onResponse reads the whole body as text, checks the HTTP status and parses the JSON. On code 0
 * it stores the user info through UserStore, the forum tags through TagStore and the upgrade
 * entries in AppUpdater.updateInfo, then refreshes friends. onFailure covers transport errors, and
 * exceptions from parsing, storing or the callback itself are rethrown unchanged through
 * rethrowUnchecked.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.localdb.AppUpdater;

/**
 * The callback receives -1 when the response check fails, -2 on a network error, 1 for any
 * non-zero code, and 0 after the data is applied.
 */
public final class AutoLoginCallback implements okhttp3.Callback {
    /**
     * Receives a single Integer status; the raw Function1 type accepts any one-argument function.
     */
    public final kotlin.jvm.functions.Function1 callback;

    public AutoLoginCallback(kotlin.jvm.functions.Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        try {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            okhttp3.ResponseBody body = response.body();
            // Without a body the callback is not invoked at all.
            if (body != null) {
                // The text must be read before the body is closed, since closing first leaves
                // nothing to read.
                String responseText = body.string();
                body = response.body();
                if (body != null) {
                    body.close();
                }

                // isSuccessful is true for HTTP statuses 200 to 299, so a 500, for example,
                // reports -1 without parsing the text.
                if (!response.isSuccessful()) {
                    this.callback.invoke(Integer.valueOf(-1));
                } else {
                    // Parse errors propagate through the rethrow below and do not reach the
                    // callback.
                    JSONObject result = new JSONObject(responseText);
                    // A missing or non-numeric code defaults to -1 and so is reported as 1, like
                    // any other non-zero value.
                    int code = result.optInt("code", -1);
                    // info, upgrade and forum are all optional; an absent one, or one of the wrong
                    // JSON type, reads as null and its step is skipped.
                    JSONObject info = result.optJSONObject("info");
                    JSONObject upgrade = result.optJSONObject("upgrade");
                    JSONArray forum = result.optJSONArray("forum");
                    if (code == 0) {
                        if (info != null) {
                            // LinkedHashMap keeps the info keys in JSON iteration order, and
                            // getString turns non-string values into text.
                            HashMap userInfo = new LinkedHashMap();
                            Iterator infoKeys = info.keys();
                            while (infoKeys.hasNext()) {
                                String key = (String) infoKeys.next();
                                Object value = info.getString(key);
                                Intrinsics.checkExpressionValueIsNotNull(key, "key");
                                Intrinsics.checkExpressionValueIsNotNull(value, "value");
                                userInfo.put(key, value);
                            }
                            UserStore.insertUser(userInfo);
                        }
                        if (forum != null) {
                            TagStore.addTags(forum);
                        }
                        if (upgrade != null) {
                            Iterator upgradeKeys = upgrade.keys();
                            while (upgradeKeys.hasNext()) {
                                String key = (String) upgradeKeys.next();
                                Object value = upgrade.getString(key);
                                // Upgrade entries overwrite same-named keys in the shared settings
                                // map.
                                Map settings = AppUpdater.updateInfo;
                                Intrinsics.checkExpressionValueIsNotNull(key, "key");
                                Intrinsics.checkExpressionValueIsNotNull(value, "value");
                                settings.put(key, value);
                            }
                        }
                        // Friends are refreshed only on code 0, after user, tags and settings are
                        // stored.
                        ApiRequests.refreshFriends();
                        // Here code is 0, so callback receives 0 only after the stores are updated
                        // and refreshFriends has returned.
                        this.callback.invoke(Integer.valueOf(code));
                    } else {
                        // Any non-zero code is reported as 1 and is not passed through.
                        this.callback.invoke(Integer.valueOf(1));
                    }
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as JSONException leave this method unwrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException error) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(error, "e");
        // The value -2 separates network failures from the -1 of a failed response check.
        this.callback.invoke(Integer.valueOf(-2));
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
