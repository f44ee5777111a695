package app.chat;

import java.util.Map;

import org.json.JSONObject;

/**
 * On code 0 it fills params with session fields and stores them as the user. The callback always
 * gets the code, or -1 for a null result.
 */
public final class LoginLambda extends i.m.c.i_2<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final kotlin.jvm.functions.Function1 callback;
    public final Map params;
    public final byte[] photoData;

    public LoginLambda(kotlin.jvm.functions.Function1 callback, Map params, byte[] photoData) {
        super(1);
        this.callback = callback;
        this.params = params;
        this.photoData = photoData;
    }

    @Override
    public kotlin.Unit invoke(Object o) {
        JSONObject result = (JSONObject) o;
        kotlin.jvm.functions.Function1 target;
        if (result == null) {
            target = this.callback;
            target.invoke(Integer.valueOf(-1));
        } else {
            int resCode = result.optInt("code", -1);
            int code = resCode;
            if (code == 0) {
                // The params map is changed in place, so the caller's map loses code and gains the
                // new fields.
                this.params.remove("code");
                String session = result.optString("session");
                i.m.c.h_2.a(session, "ret.optString(\"session\")");
                this.params.put("session", session);
                String photos = result.optString("photos");
                i.m.c.h_2.a(photos, "ret.optString(\"photos\")");
                this.params.put("photos", photos);
                // The photos value is the cache key of the uploaded photo.
                String photoKey = result.optString("photos");
                i.m.c.h_2.a(photoKey, "ret.optString(\"photos\")");
                // Stores photoData under that key with type 0, replacing any entry that already
                // has that key and type.
                FileCache.companion.upsert(photoKey, this.photoData, 0);
                String userId = result.optString("id");
                i.m.c.h_2.a(userId, "ret.optString(\"id\")");
                this.params.put("id", userId);
                String loginTime = result.optString("login_time");
                i.m.c.h_2.a(loginTime, "ret.optString(\"login_time\")");
                this.params.put("login_time", loginTime);
                // insertUser runs after every field is put, so it sees the complete map.
                UserStore.insertUser(this.params);
            }
            target = this.callback;
            target.invoke(Integer.valueOf(code));
        }
        return kotlin.Unit.INSTANCE;
    }
}
