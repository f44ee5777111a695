/*
 * Handles the parsed reply to a login request. On code 0 it stores the user fields through
 * UserStore, the forum array through TagStore and the upgrade fields into AppUpdater.updateInfo,
 * then starts ApiRequests.refreshFriends. The wrapped callback is called once per reply with the
 * code as an Integer, or with -1 when the reply is null. Any exception, checked or not, leaves
 * invoke unchanged through rethrowUnchecked.
 */
package app.chat;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.localdb.AppUpdater;

/**
 * Same sync handling as AutoLoginCallback, but it starts from an already parsed JSON result.
 */
public final class LoginCallback extends Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Receives one Integer: the server code, -1 for a missing code, or -1 for a null reply.
     */
    public final kotlin.jvm.functions.Function1 callback;

    public LoginCallback(kotlin.jvm.functions.Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object o) {
        try {
            // A non-JSONObject argument throws ClassCastException here, and the catch passes it on
            // as it is.
            JSONObject result = (JSONObject) o;
            // A null result reports -1 and changes nothing.
            if (result == null) {
                this.callback.invoke(Integer.valueOf(-1));
            } else {
                // A missing code defaults to -1, which skips every update below.
                int code = result.optInt("code", -1);
                JSONObject info = result.optJSONObject("info");
                JSONObject upgrade = result.optJSONObject("upgrade");
                JSONArray forum = result.optJSONArray("forum");
                if (code == 0) {
                    if (info != null) {
                        // Values are read with getString, so every user field is stored as a
                        // String, and the map is complete before insertUser sees it.
                        LinkedHashMap userInfo = new LinkedHashMap();
                        Iterator<String> infoKeys = info.keys();
                        while (infoKeys.hasNext()) {
                            String key = infoKeys.next();
                            Object value = info.getString(key);
                            Intrinsics.checkExpressionValueIsNotNull(key, "key");
                            Intrinsics.checkExpressionValueIsNotNull(value, "value");
                            userInfo.put(key, value);
                        }
                        UserStore.insertUser(userInfo);
                    }
                    if (forum != null) {
                        // An empty forum array is still passed to addTags; only an absent one is
                        // skipped.
                        TagStore.addTags(forum);
                    }
                    // Upgrade entries overwrite same-named keys in the shared settings map.
                    if (upgrade != null) {
                        Iterator<String> upgradeKeys = upgrade.keys();
                        while (upgradeKeys.hasNext()) {
                            String key = upgradeKeys.next();
                            Object value = upgrade.getString(key);
                            // AppUpdater.updateInfo is a static map shared across the app, so keys
                            // absent from upgrade keep their earlier values.
                            Map settings = AppUpdater.updateInfo;
                            Intrinsics.checkExpressionValueIsNotNull(key, "key");
                            Intrinsics.checkExpressionValueIsNotNull(value, "value");
                            settings.put(key, value);
                        }
                    }
                    // The refresh runs only on code 0, after user, tags and settings are stored.
                    ApiRequests.refreshFriends();
                }
                // Unlike AutoLoginCallback, every code is passed through unchanged, zero or not.
                this.callback.invoke(Integer.valueOf(code));
            }
            return kotlin.Unit.INSTANCE;
        } catch (Throwable thrown) {
            // A JSONException from getString leaves here unwrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so the original throwable is thrown as it is.
        // The method never returns; its RuntimeException return type only lets callers write
        // throw.
        throw (T) thrown;
    }
}
