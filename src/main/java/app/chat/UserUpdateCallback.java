/*
 * Handles the reply to a user update. Only the map given to the constructor is stored through
 * UserStore.updateUser, never data from the reply. The callback then gets the code boxed as an
 * Integer.
 */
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
        if (res == null) {
            this.callback.invoke(-1);
        } else {
            // A reply without a code gives -1 and stores nothing.
            int code = res.optInt("code", -1);
            if (code == 0) {
                UserStore.updateUser(this.userInfo);
            }
            this.callback.invoke(code);
        }
        return kotlin.Unit.INSTANCE;
    }
}
