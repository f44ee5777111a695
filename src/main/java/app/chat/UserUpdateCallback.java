package app.chat;

import kotlin.jvm.internal.Lambda;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stores userInfo only when the server returns code 0. The callback gets that code, or -1 when
 * there is no result.
 */
public final class UserUpdateCallback extends Lambda implements kotlin.jvm.functions.Function1 {
    public final kotlin.jvm.functions.Function1 callback;
    public final Map userInfo;

    public UserUpdateCallback(kotlin.jvm.functions.Function1 callback, Map userInfo) {
        super(1);
        this.callback = callback;
        this.userInfo = userInfo;
    }

    @Override
    public Object invoke(Object o) {
        JSONObject res = (JSONObject) o;
        kotlin.jvm.functions.Function1 target;
        if (res == null) {
            target = this.callback;

            int failure = -1;
            target.invoke((Object) failure);
        } else {
            int resCode = res.optInt("code", -1);
            int code = resCode;
            if (code == 0) {
                Map info = this.userInfo;
                UserStore.updateUser(info);
            }
            target = this.callback;
            target.invoke((Object) code);
        }
        return kotlin.Unit.INSTANCE;
    }
}
