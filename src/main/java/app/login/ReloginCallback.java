/*
 * Turns a numeric result into an int and posts a LoadingFadeAction holding that int and this
 * callback to AppContext.instance; the callback's activity field supplies the views.
 */
package app.login;

import kotlin.jvm.internal.Lambda;
import com.evroro.login.ReloginActivity;

import app.localdb.AppContext;
import kotlin.jvm.functions.Function1;

public final class ReloginCallback extends Lambda implements Function1 {
    public final ReloginActivity activity;

    public ReloginCallback(ReloginActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object result) {
        // Throws ClassCastException if the result is not a Number.
        int resultCode = ((Number) result).intValue();
        AppContext.instance.post(new LoadingFadeAction(this, resultCode));
        return kotlin.Unit.INSTANCE;
    }
}
