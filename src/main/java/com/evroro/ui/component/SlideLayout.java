/*
 * Lets one finger drag this layout up or down and dismiss it. onInterceptTouchEvent takes the
 * gesture from the children once a move is clearly vertical. onTouchEvent then moves the view by
 * translationY and fades rootBackground with the distance. On release, a drag past a fifth of the
 * height animates the view out through CloseAnimatorListener and AlphaUpdateListener, and a
 * shorter one animates it back to 0. While lock is true, or more than one pointer is down, both
 * handlers ignore the event and return false.
 */
package com.evroro.ui.component;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.imageviewer.AlphaUpdateListener;
import app.imageviewer.CloseAnimatorListener;
import app.imageviewer.UnlockAnimatorListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SlideLayout extends FrameLayout {
    /**
     * Raw position of the last ACTION_DOWN. Both handlers record it, because onTouchEvent does not
     * see the down when a child consumed it and this view intercepted later.
     */
    public int downX;
    public int downY;
    /**
     * Set on the first move whose vertical distance beats the horizontal one, and kept until the
     * gesture ends; only then does the view follow the finger.
     */
    public boolean verticalDrag;
    /**
     * True when the latest move is at or above the start point; it picks whether the exit
     * animation goes to minus or plus the height.
     */
    public boolean swipingUp;
    public Drawable rootBackground;
    public boolean lock;
    public Function0<Unit> closed;

    public final boolean getLock() {
        return lock;
    }

    public final void setLock(boolean lock) {
        this.lock = lock;
    }

    public final Drawable getRootBackground() {
        return rootBackground;
    }

    public final void setRootBackground(Drawable rootBackground) {
        this.rootBackground = rootBackground;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!lock && ev.getPointerCount() == 1) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            int dy;
            switch (ev.getAction()) {
                // Raw screen coordinates stay valid while this view is being translated.
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The vertical distance must beat the horizontal one by 50 px: dx 10 with dy
                    // 70 intercepts, but dx 30 with dy 70 does not.
                    dy = y - downY;
                    int dx = x - downX;
                    // Intercept clearly vertical moves
                    if (Math.abs(dx) + 50 < Math.abs(dy)) {
                        return true;
                    }
            }

        }
        // Locked or multi-touch events, ACTION_UP, ACTION_CANCEL and moves that are not clearly
        // vertical all end here, leaving the events with the children.
        return false;
    }

    public final Function0<Unit> getClosed() {
        return closed;
    }

    public final void setClosed(Function0<Unit> closed) {
        this.closed = closed;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent ev) {
        if (!lock && ev.getPointerCount() == 1) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    break;
                // On ACTION_CANCEL a drag that a parent takes over snaps back.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (verticalDrag) {
                        int height = getHeight();
                        // Dragged further than a fifth of the height: slide out, otherwise snap back
                        if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(getTranslationY()) > height / 5) {
                            // lock is set before each animation starts, so touches that arrive
                            // during it are ignored.
                            lock = true;
                            ObjectAnimator exitAnim = ObjectAnimator.ofFloat(this, "translationY"
                                    , getTranslationY(), swipingUp ? -getHeight() : getHeight());
                            exitAnim.addListener(new CloseAnimatorListener(this));
                            exitAnim.addUpdateListener(new AlphaUpdateListener(this));
                            exitAnim.setDuration(600L);
                            exitAnim.start();
                        } else {
                            lock = true;
                            ObjectAnimator recoverAnim = ObjectAnimator.ofFloat(this,
                                    "translationY", getTranslationY(), 0f);
                            recoverAnim.setDuration(100L);
                            recoverAnim.start();
                            recoverAnim.addListener(new UnlockAnimatorListener
                                    (this));
                            // Snapping back restores the background to fully opaque.
                            if (rootBackground != null) {
                                rootBackground.setAlpha(255);
                            }
                        }
                    }
                    // Cleared on every ACTION_UP and ACTION_CANCEL so the next gesture decides its
                    // direction afresh.
                    verticalDrag = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dy = y - downY;
                    int dx = x - downX;
                    if (!verticalDrag) {
                        // Unlike the intercept test, there is no 50 px margin here: any move more
                        // vertical than horizontal starts the drag, and once set the direction is
                        // not rechecked.
                        verticalDrag = Math.abs(dx) < Math.abs(dy);
                    }
                    if (verticalDrag) {
                        swipingUp = dy <= 0;
                        // The offset is the raw distance from the down point, not a sum of
                        // per-move deltas.
                        setTranslationY(dy);
                        if (rootBackground != null) {
                            // Alpha falls linearly with distance, using integer division: height
                            // 2000 and dy 400 give 255 - 102000 / 2000 = 255 - 51 = 204.
                            rootBackground.setAlpha(255 - (int) (1.0F * Math.abs(dy) * 255.0f) /
                                    getHeight());
                        }
                    }
            }

            // Consuming every unlocked single-pointer event keeps the rest of the gesture coming
            // to this view.
            return true;
        } else {
            return false;
        }
    }

    public SlideLayout(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLayout(Context context) {
        this(context, null, 0);
    }
}
