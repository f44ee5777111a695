/*
 * When invoked, appends a batch of ids to the adapter's comments, clears its loading flag and
 * notifies the adapter of the inserted range.
 */
package app.comment


class AppendItemsAction(private val owner: CommentAdapter, private val ids: List<Long>) : () -> Unit {

    override fun invoke() {
        // Only a batch of exactly 10 ids marks more as available; fewer ids, including none, end
        // paging.
        owner.hasMore = ids.size == 10
        owner.loading = false
        val start = owner.comments.size
        owner.comments.addAll(ids.toTypedArray())
        // -1 marks the trailing placeholder entry while more items remain
        if (owner.hasMore) owner.comments.add(-1L)
        owner.notifyItemRangeInserted(start, ids.size)
    }
}
