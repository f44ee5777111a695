/*
 * Couples a collapsing header with nested scrolling: onNestedPreScroll takes vertical drags from
 * the inner scrolling child until this layout has scrolled stickyOffset pixels, and gives them
 * back once the child is at its top. onScrollChanged turns the current scroll into a 0 to 1
 * fraction that drives the header background, the back icon tint and the title alpha.
 * onSizeChanged recomputes stickyOffset from the measured sticky header, and the three view fields
 * are filled in by the owning activity after inflation.
 */
package com.evroro.app.detail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.evroro.app.R;
import app.localdb.AppContext;

/**
 * Scroll view that first scrolls its sticky header away and fades the title bar in while doing so.
 */
public final class StickyLayout extends NestedScrollView {
    /**
     * Pixels this layout scrolls before the header is collapsed; recomputed on every size change.
     */
    public int stickyOffset;
    /**
     * headerLayout, titleView and backView are assigned by the activity and may still be null in
     * early callbacks.
     */
    @org.jetbrains.annotations.Nullable()
    public LinearLayout headerLayout;
    @org.jetbrains.annotations.Nullable()
    public TextView titleView;
    @org.jetbrains.annotations.Nullable()
    public ImageView backView;
    
    @java.lang.Override()
    public void onNestedPreScroll(@org.jetbrains.annotations.NotNull()
    View target, int dx, int dy, @org.jetbrains.annotations.NotNull()
    int[] consumed, int type) {
        if (dy > 0) {
            // Scrolling up: consume until the header is hidden
            if (getScrollY() < stickyOffset) {
                scrollBy(0, dy);
                // The whole dy is reported consumed, so the inner child stays still while the
                // header collapses.
                consumed[1] = dy;
            }
        } else if (getScrollY() >= 0 && !target.canScrollVertically(-1)) {
            // Scrolling down: show the header again once the child is at its top
            scrollBy(0, dy);
            // Consuming all of dy keeps the child still while this layout scrolls back toward its
            // top.
            consumed[1] = dy;
        }
    }
    
    /**
     * Accepts only an exact vertical mask, so a mask that also has the horizontal bit is refused.
     */
    @java.lang.Override()
    public boolean onStartNestedScroll(@org.jetbrains.annotations.NotNull()
    View child, @org.jetbrains.annotations.NotNull()
    View target, int nestedScrollAxes, int type) {
        // Vertical scrolling only
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL;
    }
    
    @java.lang.Override()
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        int scroll;
        // The scroll is clamped to 0..stickyOffset, so overscroll and scrolling past the header
        // give fractions 0 and 1.
        if (t < 0) {
            scroll = 0;
        } else {
            scroll = t;
        }
        if (scroll > stickyOffset) {
            scroll = stickyOffset;
        }
        float scrolled = scroll;
        // Example: stickyOffset 400 and scroll 300 give fraction 0.75, header value 191, back
        // value 63 and title alpha (300 - 200) / 200 = 0.5.
        float fraction = scrolled * 1.0F / stickyOffset;
        LinearLayout header = headerLayout;
        if (header != null) {
            int value = (int) (255 * fraction);
            // Equal alpha and color channels fade the header from transparent to opaque white.
            header.setBackgroundColor(Color.argb(value, value, value, value));
        }
        ImageView back = backView;
        if (back != null) {
            int value = (int) ((1 - fraction) * 255);
            // The back icon tint runs the other way, from white at the top to black when
            // collapsed.
            back.setImageTintList(ColorStateList.valueOf(Color.rgb(value, value, value)));
        }
        int offset = stickyOffset;
        // At the full offset the title is fully shown.
        if (scroll == offset) {
            TextView title = titleView;
            if (title != null) {
                title.setAlpha(1.0F);
            }
        } else if (scrolled > offset / 2.0F) {
            // The title fades in over the second half of the offset
            TextView title = titleView;
            if (title != null) {
                title.setAlpha((scrolled - offset / 2.0F) * 1.0F / (offset / 2.0F));
            }
        } else {
            TextView title = titleView;
            if (title != null) {
                title.setAlpha(0.0F);
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
    
    @java.lang.Override()
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LinearLayout stickyHeader = (LinearLayout) findViewById(R.id.stickyHeader);
        float headerHeight = stickyHeader.getMeasuredHeight();
        // Example: a 600 px sticky header at density 3 gives 600 - 240 - 1 = 359, so scrolling
        // stops 80dp plus one pixel short of the header's full height.
        stickyOffset = (int) (headerHeight - 80 * AppContext.density - 1);
    }
    
    public StickyLayout(@org.jetbrains.annotations.NotNull()
    Context context) {
        this(context, null, 0);
    }
    
    public StickyLayout(@org.jetbrains.annotations.NotNull()
    Context context, @org.jetbrains.annotations.Nullable()
    AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public StickyLayout(@org.jetbrains.annotations.NotNull()
    Context context, @org.jetbrains.annotations.Nullable()
    AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
