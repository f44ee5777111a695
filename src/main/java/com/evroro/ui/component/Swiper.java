/*
 * Hosts one content child that can be dragged with a ViewDragHelper, and dims the strip uncovered
 * to the child's left. Touches reach the helper through onInterceptTouchEvent and onTouchEvent,
 * and drag decisions are left to SwipeDragCallback, which receives this view. computeScroll turns
 * slideFraction into scrollProgress and keeps invalidating while the helper settles. drawChild
 * then uses scrollProgress to fade the scrim.
 */
package com.evroro.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import app.imageviewer.SwipeDragCallback;
import app.localdb.AppContext;

public final class Swiper extends FrameLayout {
    /**
     * Starts at 50 dp in pixels; while status is 0, the x of each intercepted event overwrites it.
     */
    public float startX;
    public float scrollProgress;
    public int contentWidth;
    public int contentLeft;
    public final int scrimColor;
    public boolean dragging;
    public int status;
    public float slideFraction;
    public ViewDragHelper dragHelper;
    public View contentView;
    public SwipeCallback callBack;

    public final float getStartX() {
        return startX;
    }

    public final void setStartX(float startX) {
        this.startX = startX;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setCallBack(SwipeCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (status == 0) {
            startX = ev.getX();
        }

        // The helper returns true once it captures a drag, after which events go to onTouchEvent.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Refreshed after every layout pass; contentView must already be set by onFinishInflate,
        // or this throws a NullPointerException.
        contentWidth = contentView.getWidth();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // slideFraction 0 gives scrollProgress 1 and slideFraction 1 gives 0, so the scrim fades
        // as the content slides further.
        scrollProgress = 1 - slideFraction;
        if (dragHelper.continueSettling(true)) {
            this.invalidate();
        }

    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawContent = child == contentView;
        boolean drawn = super.drawChild(canvas, child, drawingTime);
        if (drawContent) {
            // While dragging, dim the area uncovered to the left of the content
            if (dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
                // The top byte of scrimColor is its alpha. It is scaled by scrollProgress and put
                // back over the unchanged RGB bits, so at scrollProgress 0.5 the scrim gets half
                // its base alpha.
                int baseAlpha = (-16777216 & scrimColor) >>> 24;
                int alpha = (int) (baseAlpha * scrollProgress);
                int color = alpha << 24 | scrimColor & 16777215;
                canvas.clipRect(0, 0, child.getLeft(), getHeight());
                canvas.drawColor(color);
            }
        }

        return drawn;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        contentView = this.getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always consumes the event, so the helper receives the whole gesture.
        dragHelper.processTouchEvent(event);
        this.invalidate();
        return true;
    }

    public Swiper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scrimColor = -1728053248;
        this.startX = 50 * AppContext.density;
        this.dragHelper = ViewDragHelper.create(this, 1.0F, new SwipeDragCallback(this));
        // Touches at the left edge are reported to the callback as edge events.
        this.dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public Swiper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Swiper(Context context) {
        this(context, null, 0);
    }

    public interface SwipeCallback {
        void onSwipe();
    }
}
