/*
 * RecyclerView whose CommentAdapter is created in load. addComment casts the current adapter to
 * CommentAdapter, so it must only run after load.
 */
package com.evroro.ui.comment

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.comment.CommentAdapter
import app.imageviewer.SwipeCloseActivity

/**
 * 评论列表 of a post (type 0) or replies of a comment (type 1); CommentAdapter does the rows and
 * the paging.
 */
class CommentTable @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    /** Shows the comments of [id]; the adapter attaches itself and fetches the first page. */
    fun load(id: Long, type: Int) {
        // The host context must be a SwipeCloseActivity for this cast; the adapter is not kept
        // here but read back from the view.
        CommentAdapter(id, this, context as SwipeCloseActivity, type)
    }

    /** Puts a just published comment at the top of the list. */
    fun addComment(id: Long) {
        val adapter = adapter as CommentAdapter
        // comments holds ids with the newest at index 0; notifying only position 0 animates the
        // new row in without rebinding the others.
        adapter.comments.add(0, id)
        adapter.notifyItemInserted(0)
        scrollToPosition(0)
    }
}
