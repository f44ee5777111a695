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
 * Same sync handling as SyncCallback, but it starts from an already parsed JSON result.
 */
public final class SyncLambda extends Lambda implements kotlin.jvm.functions.Function1 {
    public final kotlin.jvm.functions.Function1 callback;

    public SyncLambda(kotlin.jvm.functions.Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object o) {
        try {
            JSONObject result = (JSONObject) o;
            kotlin.jvm.functions.Function1 target;
            // A null result reports -1 and changes nothing.
            if (result == null) {
                target = this.callback;
                target.invoke((Object) Integer.valueOf(-1));
            } else {
                // A missing code defaults to -1, which skips every update below.
                int resCode = result.optInt("code", -1);
                JSONObject jSONObject = result.optJSONObject("info");
                JSONObject upgrade = result.optJSONObject("upgrade");
                JSONArray forum = result.optJSONArray("forum");
                if (resCode == 0) {
                    if (jSONObject != null) {
                        JSONObject info = jSONObject;
                        LinkedHashMap hashMap = new LinkedHashMap();
                        Iterator<String> infoKeys = info.keys();
                        while (infoKeys.hasNext()) {
                            String key = infoKeys.next();
                            Object value = info.getString(key);
                            Intrinsics.checkExpressionValueIsNotNull(key, "key");
                            Intrinsics.checkExpressionValueIsNotNull(value, "value");
                            hashMap.put(key, value);
                        }
                        UserStore.insertUser(hashMap);
                    }
                    if (forum != null) {
                        JSONArray tags = forum;
                        TagStore.addTags(tags);
                    }
                    // Upgrade entries overwrite same-named keys in the shared settings map.
                    if (upgrade != null) {
                        JSONObject upgradeInfo = upgrade;
                        Iterator<String> upgradeKeys = upgradeInfo.keys();
                        while (upgradeKeys.hasNext()) {
                            String key = upgradeKeys.next();
                            Object value = upgradeInfo.getString(key);
                            Map settings = AppUpdater.updateInfo;
                            Intrinsics.checkExpressionValueIsNotNull(key, "key");
                            Intrinsics.checkExpressionValueIsNotNull(value, "value");
                            settings.put(key, value);
                        }
                    }
                    // The refresh runs only on code 0, after user, tags and settings are stored.
                    ApiRequests.refreshFriends();
                }
                // Unlike SyncCallback, every code is passed through unchanged, zero or not.
                target = this.callback;
                target.invoke((Object) Integer.valueOf(resCode));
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
        throw (T) thrown;
    }
}
