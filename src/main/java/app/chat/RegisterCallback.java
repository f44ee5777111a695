/*
 * Handles a registration reply. On code 0 it copies session, photos, id and login_time from the
 * reply into the caller's params map, removes code from it and caches photoData under the photos
 * value. It then stores params as the user through UserStore.insertUser. The callback always gets
 * the code as an Integer. Non-zero codes leave both params and the cache untouched.
 */
package app.chat;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import java.util.Map;

import org.json.JSONObject;

/**
 * On code 0 it fills params with session fields and stores them as the user. The callback always
 * gets the code, or -1 for a null result.
 */
public final class RegisterCallback extends Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final kotlin.jvm.functions.Function1 callback;
    /**
     * This is the caller's own map, changed in place on success, so the caller already sees the
     * added fields when its callback runs.
     */
    public final Map params;
    /**
     * Bytes of the photo sent with the registration; they are cached only on code 0.
     */
    public final byte[] photoData;

    public RegisterCallback(kotlin.jvm.functions.Function1 callback, Map params, byte[] photoData) {
        super(1);
        this.callback = callback;
        this.params = params;
        this.photoData = photoData;
    }

    @Override
    public kotlin.Unit invoke(Object o) {
        JSONObject result = (JSONObject) o;
        if (result == null) {
            this.callback.invoke(Integer.valueOf(-1));
        } else {
            // A reply without a code gives -1, which is passed on like any other server error.
            int code = result.optInt("code", -1);
            if (code == 0) {
                // The params map is changed in place, so the caller's map loses code and gains the
                // new fields.
                this.params.remove("code");
                String session = result.optString("session");
                Intrinsics.checkExpressionValueIsNotNull(session, "ret.optString(\"session\")");
                this.params.put("session", session);
                String photos = result.optString("photos");
                Intrinsics.checkExpressionValueIsNotNull(photos, "ret.optString(\"photos\")");
                this.params.put("photos", photos);
                // The photos value is the cache key of the uploaded photo.
                String photoKey = result.optString("photos");
                Intrinsics.checkExpressionValueIsNotNull(photoKey, "ret.optString(\"photos\")");
                // Stores photoData under that key with type 0, replacing any entry that already
                // has that key and type.
                FileCache.companion.upsert(photoKey, this.photoData, 0);
                String userId = result.optString("id");
                Intrinsics.checkExpressionValueIsNotNull(userId, "ret.optString(\"id\")");
                this.params.put("id", userId);
                String loginTime = result.optString("login_time");
                Intrinsics.checkExpressionValueIsNotNull(loginTime, "ret.optString(\"login_time\")");
                this.params.put("login_time", loginTime);
                // insertUser runs after every field is put, so it sees the complete map.
                UserStore.insertUser(this.params);
            }
            // On success the callback runs after insertUser, so the user is already stored when
            // the callback sees 0.
            this.callback.invoke(Integer.valueOf(code));
        }
        return kotlin.Unit.INSTANCE;
    }
}
