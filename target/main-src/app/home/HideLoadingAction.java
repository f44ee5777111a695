package app.home;

import android.animation.ObjectAnimator;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Hides the spinner and fades the mask from 0.6, where the fade-in stopped, back to 0 over 250 ms.
 * SaveResultListener acts on resultCode once the fade ends.
 */
public final class HideLoadingAction extends Lambda implements Function0 {

    public final int resultCode;
    public final HomeActivity.ResultHandler handler;

    @Override
    public Object invoke() {
        handler.outer().getLoading().setVisibility(View.GONE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(handler.outer().getMask(), "alpha", 0.6f, 0f);
        animator.setDuration(250);
        animator.addListener(new SaveResultListener(this));
        animator.start();

        return Unit.INSTANCE;
    }

    public HideLoadingAction(HomeActivity.ResultHandler handler, int resultCode) {
        // Arity 0: invoke takes no arguments.
        super(0);
        this.handler = handler;
        this.resultCode = resultCode;
    }
}
