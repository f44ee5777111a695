package app.chat;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stores userInfo only when the server returns code 0. The callback gets that code, or -1 when
 * there is no result.
 */
public final class UserInfoLambda extends i.m.c.i_2 implements i.m.b.l {
    public final i.m.b.l callback;
    public final Map userInfo;

    public UserInfoLambda(i.m.b.l callback, Map userInfo) {
        super(1);
        this.callback = callback;
        this.userInfo = userInfo;
    }

    @Override
    public Object a(Object o) {
        JSONObject res = (JSONObject) o;
        i.m.b.l target;
        if (res == null) {
            target = this.callback;

            int failure = -1;
            target.a((Object) failure);
        } else {
            int resCode = res.optInt("code", -1);
            int code = resCode;
            if (code == 0) {
                Map info = this.userInfo;
                UserStore.updateUser(info);
            }
            target = this.callback;
            target.a((Object) code);
        }
        return i.i_2.a;
    }
}
