/*
 * Receives the integer result of a step and posts a StepFadeAction carrying it through
 * AppContext.instance.post, so the fade and any page change start from that posted action.
 */
package app.step.anim;

import app.localdb.AppContext;

import com.evroro.home.personal.StepActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StepFinishLambda extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final StepActivity activity;

    public StepFinishLambda(StepActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Integer code) {
        // Unboxing throws NullPointerException if code is null.
        final int resultCode = code;
        AppContext.instance.post(new StepFadeAction(this, resultCode));
        return Unit.INSTANCE;
    }
}
