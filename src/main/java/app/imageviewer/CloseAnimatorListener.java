/*
 * Finishes a close animation on a slide layout: when it ends, the background is made fully
 * transparent, the layout's optional closed callback runs, and the layout is unlocked; the start,
 * cancel and repeat callbacks do nothing.
 */
package app.imageviewer;

import android.animation.Animator;
import android.graphics.drawable.Drawable;

import com.evroro.ui.component.SlideLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CloseAnimatorListener implements Animator.AnimatorListener {
  @Override public void onAnimationStart(Animator animator) {
  }

  @Override public void onAnimationEnd(Animator animator) {
    Drawable rootBackground = this.slideLayout.getRootBackground();
    if (rootBackground != null) {
      rootBackground.setAlpha(0);
    }

    Function0<Unit> closed = this.slideLayout.getClosed();
    if (closed != null) {
      closed.invoke();
    }

    // Unlocking comes last, after the closed callback has run.
    this.slideLayout.setLock(false);
  }

  @Override public void onAnimationCancel(Animator animator) {

  }

  @Override public void onAnimationRepeat(Animator animator) {

  }

  public CloseAnimatorListener(SlideLayout slideLayout) {
    super();
    this.slideLayout = slideLayout;
  }

  public final SlideLayout slideLayout;
}
