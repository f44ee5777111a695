package app.comment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

// load more handler (run on the main thread)
public final class LoadMoreAppender extends Lambda<Unit> implements Function0<Unit> {

    public final CommentsLoadedHandler owner;
    public final List newComments;
    public LoadMoreAppender(CommentsLoadedHandler owner, List newComments) {
        super(0);
        this.owner = owner;
        this.newComments = newComments;
    }

    @Override
    public Unit invoke() {
        owner.adapter.loading = false;
        if (!newComments.isEmpty()) {
            // append new comments in front of the footer
            int index = owner.adapter.comments.size() - 1;
            owner.adapter.comments.addAll(index, newComments);
            owner.adapter.notifyItemRangeInserted(index, newComments.size());
        }

        if (newComments.size() < 10) {
            // no more (reached the end)
            owner.adapter.hasMore = false;
            owner.adapter.notifyItemChanged(owner.adapter.comments.size() - 1);
        }

        return Unit.INSTANCE;
    }

}
