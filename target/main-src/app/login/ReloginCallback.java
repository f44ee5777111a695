package app.login;

import com.evroro.login.ReloginActivity;

import app.localdb.AppContext;
import i.m.b.l;
import support.collections.i_2;

public final class ReloginCallback extends i_2 implements l {
    public final ReloginActivity activity;

    public ReloginCallback(ReloginActivity reloginActivity) {
        super(1);
        this.activity = reloginActivity;
    }

    @Override
    public Object a(Object obj) {
        // A null or non-Number argument throws here, before anything is posted; only the int value
        // goes on to LoadingFadeAction.
        int intValue = ((Number) obj).intValue();
        AppContext.dispatcher.post(new LoadingFadeAction(this, intValue));
        return i.i_2.a;
    }
}
