/*
 * Fades the slide layout's root background as the layout is dragged vertically, turning the
 * distance moved into an alpha value on each animation frame.
 */
package app.imageviewer;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.evroro.ui.component.SlideLayout;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  // Fades the background out as the layout moves away vertically
  @Override public final void onAnimationUpdate(ValueAnimator animator) {
    Drawable rootBackground = this.slideLayout.getRootBackground();
    if (rootBackground != null) {
      float maxAlpha = (float)255;
      // Alpha falls linearly with distance: a height of 1000 and a translationY of -250 give 255 -
      // 250*255/1000 = 191.25, cast to 191, and a move of the full height gives 0.
      rootBackground.setAlpha((int)(maxAlpha - Math.abs(this.slideLayout.getTranslationY()) * maxAlpha / (float)this.slideLayout.getHeight()));
    }

  }

  public AlphaUpdateListener(SlideLayout slideLayout) {
    this.slideLayout = slideLayout;
  }

  public final SlideLayout slideLayout;
}
