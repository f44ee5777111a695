/*
 * Puts a view's horizontal offset back to zero when an animator finishes, so a view moved through
 * translationX comes back to its laid-out position.
 */
package app.animation;

import android.animation.Animator;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class ViewResetListener implements Animator.AnimatorListener {
    public final View view;

    public ViewResetListener(View view) {
        this.view = view;
    }

    /**
     * Android's Animator.cancel calls onAnimationEnd after onAnimationCancel, so a cancelled run
     * is reset here too.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");

        view.setTranslationX(0f);
        view.clearAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }
}
