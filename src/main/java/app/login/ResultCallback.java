package app.login;

import app.localdb.AppContext;
import com.evroro.login.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Holds the phone and code of one login attempt and receives its numeric result.
 */
public final class ResultCallback extends Lambda implements Function1 {
    public final String code;
    public final MainActivity activity;
    public final String phone;

    public ResultCallback(MainActivity activity, String phone, String code) {
        super(1);
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public Object invoke(Object result) {
        // The argument must be a Number. Other types throw ClassCastException, and null throws
        // NullPointerException. The work is posted to AppContext.instance, not run in the caller.
        AppContext.instance.post(new MaskFadeAction(this, ((Number) result).intValue()));
        return Unit.INSTANCE;
    }
}
