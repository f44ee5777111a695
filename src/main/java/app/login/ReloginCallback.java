package app.login;

import kotlin.jvm.internal.Lambda;
import com.evroro.login.ReloginActivity;

import app.localdb.AppContext;
import kotlin.jvm.functions.Function1;

public final class ReloginCallback extends Lambda implements Function1 {
    public final ReloginActivity activity;

    public ReloginCallback(ReloginActivity reloginActivity) {
        super(1);
        this.activity = reloginActivity;
    }

    @Override
    public Object invoke(Object obj) {
        // A null or non-Number argument throws here, before anything is posted; only the int value
        // goes on to LoadingFadeAction.
        int intValue = ((Number) obj).intValue();
        AppContext.dispatcher.post(new LoadingFadeAction(this, intValue));
        return kotlin.Unit.INSTANCE;
    }
}
