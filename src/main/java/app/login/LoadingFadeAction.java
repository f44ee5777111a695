/*
 * Posted to AppContext.instance once a relogin result arrives. It hides the loading spinner, fades
 * the mask from alpha 0.6 to 0 over 250 ms, and attaches a FinishListener built from itself,
 * through which parent and resultCode are reachable.
 */
package app.login;

import kotlin.jvm.internal.Lambda;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ProgressBar;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LoadingFadeAction extends Lambda implements Function0 {
    public final ReloginCallback parent;
    public final int resultCode;

    // Hides the loading spinner and fades the mask out.
    @Override
    public Object invoke() {
        ProgressBar progressBar = (ProgressBar) this.parent.activity.findCachedView(ViewIds.loading);
        // Throws if the cached lookup returned null, before any view is changed.
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "loading");
        progressBar.setVisibility(View.GONE);
        // The fade always starts at 0.6, whatever the mask's current alpha, because both ends are
        // given.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.parent.activity.findCachedView(ViewIds.mask), "alpha", new float[]{0.6f, 0.0f});
        Intrinsics.checkExpressionValueIsNotNull(animator, "animator");
        animator.setDuration(250);
        animator.addListener(new FinishListener(this));
        animator.start();
        return kotlin.Unit.INSTANCE;
    }

    public LoadingFadeAction(ReloginCallback parent, int resultCode) {
        super(0);
        this.parent = parent;
        this.resultCode = resultCode;
    }
}
