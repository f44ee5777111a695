/*
 * Starts the exit animation once a step finishes. It hides the loading view and fades the mask's
 * alpha from 0.6 to 0 over 250 ms. FadeEndListener handles the result code when the fade ends, so
 * any page change waits for the animation.
 */
package app.step.anim;

import android.animation.ObjectAnimator;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StepFadeAction extends Lambda<Unit> implements Function0<Unit> {
    public final StepFinishLambda host;
    /**
     * Stored only so FadeEndListener can branch on it after the fade.
     */
    public final int resultCode;

    public StepFadeAction(StepFinishLambda host, int resultCode) {
        super(0);
        this.host = host;
        this.resultCode = resultCode;
    }

    @Override
    public Unit invoke() {
        host.activity.getLoading().setVisibility(View.GONE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(host.activity.getMask(),"alpha",0.6f,0f);
        Intrinsics.checkExpressionValueIsNotNull(animator, "animator");
        animator.setDuration(250);
        // The listener must be added before start so its end callback is not missed.
        animator.addListener(new FadeEndListener(this));
        animator.start();
        return Unit.INSTANCE;
    }
}
