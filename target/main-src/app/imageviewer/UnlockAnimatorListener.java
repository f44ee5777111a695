package app.imageviewer;

import android.animation.Animator;

import com.evroro.ui.component.SlideLayout;

public final class UnlockAnimatorListener implements Animator.AnimatorListener {
  @Override public void onAnimationStart(Animator animator) {

  }

  /**
   * Only the lock is released; background alpha and the closed callback are left untouched.
   */
  @Override public void onAnimationEnd(Animator animator) {
    this.slideLayout.setLock(false);
  }

  @Override public void onAnimationCancel(Animator animator) {

  }

  @Override public void onAnimationRepeat(Animator animator) {

  }

  public UnlockAnimatorListener(SlideLayout slideLayout) {
    super();
    this.slideLayout = slideLayout;
  }

  public final SlideLayout slideLayout;
}
