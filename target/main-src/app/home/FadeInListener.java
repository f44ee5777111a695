package app.home;

import android.animation.Animator;
import android.view.View;

public final class FadeInListener implements Animator.AnimatorListener {

    public final HomeActivity activity;

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    /**
     * Also runs after a cancel, because Animator calls onAnimationEnd after onAnimationCancel; the
     * spinner still shows in that case.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        activity.getLoading().setVisibility(View.VISIBLE);
        activity.onFadeInDone();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    public FadeInListener(HomeActivity activity) {
        this.activity = activity;
    }
}
