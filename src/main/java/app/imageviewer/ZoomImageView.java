/*
 * Image view that fits its drawable, centred, once it is laid out and lets two fingers pinch it
 * between a minimum and a maximum scale. onGlobalLayout sets baseScale, the scale limits and the
 * first matrix. onTouch then scales from baseScale by the ratio of finger distances, recentring
 * the image each time, and when a finger lifts it stores the reached scale as the new base. All
 * touches are consumed, and while more than one finger is down the parent is kept from
 * intercepting them.
 */
package app.imageviewer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public final class ZoomImageView extends AppCompatImageView implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
  /**
   * Zero means the drawable has not been fitted yet; after a pinch, it holds the scale the next
   * pinch starts from.
   */
  public float baseScale;
  public float minScale;
  public float maxScale;
  public boolean isPinching;
  public float pinchStartDistance;
  public float scale;

  /**
   * Reads pointers 0 and 1, so it needs two pointers; callers check the count first.
   */
  public final float pointerDistance(MotionEvent event) {
    float dx = event.getX(1) - event.getX(0);
    double dy = event.getY(1) - event.getY(0);
    return (float) Math.sqrt(dx * dx + dy * dy);
  }

  public final float getMaxScale() {
    return this.maxScale;
  }

  public final void setMaxScale(float maxScale) {
    this.maxScale = maxScale;
  }

  public final float getMinScale() {
    return this.minScale;
  }

  public final void setMinScale(float minScale) {
    this.minScale = minScale;
  }

  public final float getScale() {
    return this.scale;
  }

  public final void setScale(float scale) {
    this.scale = scale;
  }

  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    this.getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
  }

  // Fits the drawable centered into the view once it has been laid out
  public void onGlobalLayout() {
    if (this.baseScale == 0.0F && this.getDrawable() != null) {
      Matrix matrix = new Matrix();
      Drawable drawable = this.getDrawable();
      int drawableWidth = drawable.getIntrinsicWidth();
      drawable = this.getDrawable();
      int drawableHeight = drawable.getIntrinsicHeight();
      // For a 1080x1920 view and a 2160x1080 drawable, the scale is min(0.5, 1.78) = 0.5, so the
      // image becomes 1080x540 and is shifted by 0 and (1920 - 540)/2 = 690; maxScale becomes 1.0
      // and minScale 0.5.
      this.baseScale = Math.min((float) this.getWidth() * 1.0F / (float) drawableWidth, (float) this.getHeight() * 1.0F / (float) drawableHeight);
      float dx = (float) this.getWidth() - (float) drawableWidth * this.baseScale;
      this.maxScale = 2 * this.baseScale;
      this.minScale = Math.min(this.baseScale, 1.0F);
      float base = this.baseScale;
      matrix.setScale(base, base);
      matrix.postTranslate(dx / 2, (this.getHeight() - (float) drawableHeight * this.baseScale) / 2);
      this.setImageMatrix(matrix);
      // Removing the listener after the first fit keeps later layouts from resetting the zoom.
      this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

  }

  public boolean onTouch(View v, MotionEvent event) {
    // With more than one finger down, the parent is asked not to intercept, so it cannot take over
    // a pinch.
    this.getParent().requestDisallowInterceptTouchEvent(event.getPointerCount() > 1);
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
      default:
        break;
      // The count still includes the finger being lifted, so 2 means the pinch ends here and its
      // scale becomes the base.
      case MotionEvent.ACTION_POINTER_UP:
        if (event.getPointerCount() == 2) {
          this.isPinching = false;
          this.baseScale = this.scale;
        }
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        if (event.getPointerCount() == 2) {
          this.pinchStartDistance = pointerDistance(event);
          this.isPinching = true;
          this.scale = this.baseScale;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (event.getPointerCount() == 2 && this.getDrawable() != null && this.isPinching) {
          Drawable drawable = this.getDrawable();
          int drawableWidth = drawable.getIntrinsicWidth();
          drawable = this.getDrawable();
          int drawableHeight = drawable.getIntrinsicHeight();
          Matrix matrix = new Matrix();
          // Scale follows the distance ratio: a start distance of 200, a current distance of 300
          // and a base of 0.5 give 0.75, which is then clamped to minScale..maxScale.
          this.scale = pointerDistance(event) / this.pinchStartDistance * this.baseScale;
          if (this.scale < this.minScale) {
            this.scale = this.minScale;
          }

          if (this.scale > this.maxScale) {
            this.scale = this.maxScale;
          }

          // The image is recentred on every move, so zooming stays anchored at the middle of the
          // view.
          float dx = (float) this.getWidth() - (float) drawableWidth * this.scale;
          matrix.setScale(this.scale, this.scale);
          matrix.postTranslate(dx / 2, (this.getHeight() - (float) drawableHeight * this.scale) / 2);
          this.setImageMatrix(matrix);
          this.invalidate();
        }
    }

    return true;
  }

  // bit 2 of defaultsMask falls back to no attributes, bit 4 to style 0
  public ZoomImageView(Context context, AttributeSet attrs, int defStyle, int defaultsMask) {
    super(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyle);
    // The MATRIX scale type makes the view draw with the matrices set in onGlobalLayout and
    // onTouch.
    this.setScaleType(ImageView.ScaleType.MATRIX);
    this.setOnTouchListener(this);
  }

}
