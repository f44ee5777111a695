/*
 * Keeps an ordered list of comment ids and pages through a table with CommentStore.fetchComments.
 * When a row is bound, its id is looked up in CommentStore.comments to get that comment's field
 * map. The constructor attaches itself, a vertical LinearLayoutManager, an item animator and a
 * scroll listener to the given RecyclerView, then asks for the first page with -1 as the cursor.
 * Later pages use the last comment id as the cursor and arrive through CommentsLoadedHandler.
 * Every fetch result is posted to AppContext.instance rather than applied in the callback. The
 * loading flag is set before each request so a second request cannot start while one is pending,
 * and hasMore decides whether reaching the end fetches again and how the footer row is drawn.
 */
package app.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.CommentStore;
import app.chat.ImageCache;

import app.animation.LayoutRes;
import app.core.ui.IconRes;
import app.imageviewer.SwipeCloseActivity;
import app.ui.footer.FooterViewHolder;

import app.localdb.AppContext;

import androidx.recyclerview.widget.DefaultItemAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the comments of a table and loads the next page when the list
 * is scrolled to its end.
 * The commentType parameter is handed to every comment row.
 */
public final class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Table whose comments are listed; it is passed as the first argument to every fetchComments
     * call.
     */
    public final long tableId;
    public int commentType;
    public final SwipeCloseActivity context;
    /**
     * Read by the scroll listener to decide whether reaching the end starts another fetch, and by
     * onBindViewHolder, which hands it to the footer's setLoading.
     */
    public boolean hasMore;
    public boolean loading;

    /**
     * Each entry is a comment id, and an entry of -1 marks the footer row (view type 1). Paging
     * reads index size()-2 and inserts at size()-1, so it relies on the footer being the last
     * entry.
     */
    public List<Long> comments;
    public LinearLayoutManager layoutManager;

    public CommentAdapter(long tableId, RecyclerView table, SwipeCloseActivity context, int commentType) {
        this.tableId = tableId;
        this.context = context;
        this.commentType = commentType;
        this.comments = new ArrayList<Long>();
        this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        table.setAdapter(this);
        table.setLayoutManager(this.layoutManager);
        table.setItemAnimator(new DefaultItemAnimator());
        table.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The end check runs only when scrolling comes to rest, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // detect if end of list reached
                    if (CommentAdapter.this.layoutManager.findLastVisibleItemPosition() + 1 == CommentAdapter.this.getItemCount()) {
                        // load more
                        if (CommentAdapter.this.hasMore && !CommentAdapter.this.loading) {
                            // The entry before last is the last real comment, because the last
                            // entry is the footer, and its id is the cursor for the next page.
                            // With entries [41, 37, 30, -1], index 2 is read, so the next page is
                            // requested after 30.
                            final long commentId = CommentAdapter.this.comments.get(CommentAdapter.this.comments.size()-2);
                            // Set before the request so that further idle events at the end are
                            // ignored until LoadMoreAppender clears the flag.
                            CommentAdapter.this.loading = true;
                            CommentStore.fetchComments(
                                    CommentAdapter.this.tableId,
                                    commentId,
                                    new CommentsLoadedHandler(CommentAdapter.this)
                            );
                        }
                    }
                }


            }

        });

        // add comments
        this.loading = true;
        // A cursor of -1 asks for the first page, which is applied through AppendItemsAction
        // rather than LoadMoreAppender.
        CommentStore.fetchComments(
                this.tableId,
                -1,
                new Function1<List<? extends Long>, Unit>() {
                    @Override
                    public Unit invoke(List<? extends Long> list) {
                        final List<Long> newComments = (List<Long>) list;

                        // first page is applied on the main thread
                        AppContext.instance.post(new AppendItemsAction(CommentAdapter.this, newComments));
                        return Unit.INSTANCE;
                    }
                }
        );

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder;
        // Type 0 is a comment row and any other type is the footer, matching getItemViewType.
        if (type == 0) {
            View v = LayoutInflater.from(this.context).inflate(LayoutRes.ui_comment_item,
                    viewGroup, false);
            // Every comment row gets the adapter's commentType as its commentMode. That mode
            // decides whether the row shows its reply button and whether its reply count is filled
            // in.
            holder = new CommentViewHolder(v, this.context, this.commentType);
        } else {
            holder = FooterViewHolder.create(viewGroup, this.context);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The boxed id is unboxed and compared with -1: any other id gives type 0, and -1 gives
        // the footer type 1.
        return this.comments.get(position) != -1 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder)holder;
            // The footer is told to show loading exactly while hasMore is true. LoadMoreAppender's
            // notifyItemChanged on the last row re-binds it once paging ends.
            footer.setLoading(this.hasMore);
        }
        if (holder instanceof CommentViewHolder) {
            final CommentViewHolder commentHolder = (CommentViewHolder)holder;
            final long commentId = this.comments.get(position);

            Map<String, String> data = CommentStore.comments.get(commentId);
            // An id with no entry in CommentStore.comments leaves a recycled row showing whatever
            // it held before.
            if (data != null) {
                // setup ui
                commentHolder.commentId = commentId;
                String uid = data.get("uid");
                Long parsedUid = uid != null ? StringsKt.toLongOrNull(uid) : null;
                // A missing or non-numeric uid gives author id 0, which a tap on the avatar then
                // passes on as the profile id.
                commentHolder.authorId = parsedUid != null ? parsedUid : 0L;
                commentHolder.nickname.setText(data.get("nickname"));
                if ("0".equals(data.get("sex"))) {
                    commentHolder.sexIcon.setImageResource(IconRes.icon_male);
                } else {
                    commentHolder.sexIcon.setImageResource(IconRes.icon_female);
                }
                // The reply count and arrow are only updated in mode 0. In other modes the reply
                // button is hidden and these views are left untouched.
                if (commentHolder.commentMode == 0) {
                    String countText = data.get("count");
                    Long count = countText != null ? StringsKt.toLongOrNull(countText) : null;
                    if (count != null) {
                        // A count of "0" clears the text and removes the arrow, while "3" shows
                        // "3" and the arrow. A missing or non-numeric count leaves both views as
                        // they were.
                        if (count.longValue() == 0) {
                            commentHolder.countView.setText("");
                            commentHolder.arrowView.setVisibility(View.GONE);
                        } else {
                            commentHolder.countView.setText(String.valueOf(data.get("count")));
                            commentHolder.arrowView.setVisibility(View.VISIBLE);
                        }
                    }
                }



                String goodText = data.get("good");
                Long good = goodText != null ? StringsKt.toLongOrNull(goodText) : null;
                if (good != null) {
                    // Same rule for likes: "0" shows no text, and a missing or unparsable value
                    // leaves the old text in place.
                    if (good.longValue() == 0) {
                        commentHolder.goodCount.setText("");
                    } else {
                        commentHolder.goodCount.setText(data.get("good"));
                    }
                }
                // Any is_good other than "0", including a missing one, shows the pressed icon.
                if ("0".equals(data.get("is_good"))) {
                    commentHolder.goodButton.setImageResource(IconRes.icon_good);
                } else {
                    commentHolder.goodButton.setImageResource(IconRes.icon_good_press);
                }
                commentHolder.message.setText(data.get("message"));

                String date = data.get("date");
                if (date != null) {
                    // The date field is parsed as a long before formatting, and a missing date
                    // leaves the previous text.
                    commentHolder.date.setText(AppContext.instance.formatDate(Long.parseLong(date)));
                }

                // load the avatar
                String photo = data.get("photo");
                // A missing photo is passed as an empty string, together with the holder and the
                // row position.
                ImageCache.loader.load(commentHolder, commentHolder.avatar, photo != null ? photo : "", 1, 1, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
