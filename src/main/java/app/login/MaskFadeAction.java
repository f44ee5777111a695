/*
 * Hides the loading spinner, fades the mask view from 0.6 to 0 alpha over 250 ms, and hands its
 * result code to an OutFadeListener that acts when the fade ends. ResultCallback posts this action
 * with the code it received.
 */
package app.login;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ProgressBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MaskFadeAction extends Lambda implements Function0 {
    public final ResultCallback host;
    public final int resultCode;

    @Override
    public Object invoke() {
        ProgressBar progressBar = (ProgressBar) this.host.activity.findCachedView(ViewIds.loading);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "loading");
        progressBar.setVisibility(View.GONE);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(this.host.activity.findCachedView(ViewIds.mask), "alpha", new float[]{0.6f, 0.0f});
        Intrinsics.checkExpressionValueIsNotNull(animator, "animator");
        animator.setDuration(250);
        // The listener is attached before start(), so the end event cannot be missed.
        animator.addListener(new OutFadeListener(this));
        animator.start();
        return Unit.INSTANCE;
    }

    public MaskFadeAction(ResultCallback host, int resultCode) {
        super(0);
        this.host = host;
        this.resultCode = resultCode;
    }
}
