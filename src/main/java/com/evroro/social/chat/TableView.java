/*
 * Watches scrolling of the chat list: onScrolled checks the direction and whether the top is
 * reached, then asks the hosting chat MainActivity for older messages. The view's context must be
 * that activity.
 */
package com.evroro.social.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The message list of the chat screen (id table in chat_main). Scrolling up to its top, where the
 * loading row sits, loads the older page.
 */
public class TableView extends RecyclerView {

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // dy < 0 is an upward scroll, and canScrollVertically(-1) being false means nothing is
        // left above.
        if (dy < 0 && !canScrollVertically(-1)) {
            ((MainActivity) getContext()).loadOlder();
        }
    }
}
