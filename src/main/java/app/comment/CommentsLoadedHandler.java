/*
 * Receives each later page of comment ids for a CommentAdapter and posts a LoadMoreAppender
 * carrying that page to AppContext.instance.
 */
package app.comment;

import app.localdb.AppContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class CommentsLoadedHandler extends Lambda<Unit> implements Function1<List<? extends Long>, Unit> {

    public final CommentAdapter adapter;
    public CommentsLoadedHandler(CommentAdapter adapter) {
        super(1);
        this.adapter = adapter;
    }

    @Override
    public Unit invoke(List<? extends Long> list) {
        // got new comments
        AppContext.instance.post(new LoadMoreAppender(this, list));
        return Unit.INSTANCE;
    }

}
