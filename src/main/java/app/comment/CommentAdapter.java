package app.comment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.CommentStore;
import app.chat.ImageCache;

import app.animation.LayoutRes;
import app.core.ui.R_icon;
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

    public final long tableId;
    public int commentType;
    public final SwipeCloseActivity context;
    public boolean hasMore;
    public boolean loading;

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
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // detect if end of list reached
                    if (CommentAdapter.this.layoutManager.findLastVisibleItemPosition() + 1 == CommentAdapter.this.getItemCount()) {
                        // load more
                        if (CommentAdapter.this.hasMore && !CommentAdapter.this.loading) {
                            final long commentId = CommentAdapter.this.comments.get(CommentAdapter.this.comments.size()-2);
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
        if (type == 0) {
            SwipeCloseActivity tempContext = this.context;
            int tempMode = this.commentType;

            View v = LayoutInflater.from(tempContext).inflate(LayoutRes.ui_comment_item,
                    viewGroup, false);
            holder = new CommentViewHolder(v, tempContext, tempMode);
        } else {
            holder = FooterViewHolder.create(viewGroup, this.context);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int i) {
        return this.comments.get(i) != -1 ? 0 : 1;
    }

    @SuppressLint("")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder h = (FooterViewHolder)holder;
            h.setLoading(CommentAdapter.this.hasMore);
        }
        if (holder instanceof CommentViewHolder) {
            final CommentViewHolder holder1 = (CommentViewHolder)holder;
            final long commentId = this.comments.get(position);

            Map<String, String> data = CommentStore.comments.get(commentId);
            if (data != null) {
                // setup ui
                holder1.commentId = commentId;
                String uid = data.get("uid");
                Long parsedUid = uid != null ? StringsKt.toLongOrNull(uid) : null;
                holder1.authorId = parsedUid != null ? parsedUid : 0L;
                holder1.nickname.setText(data.get("nickname"));
                if ("0".equals(data.get("sex"))) {
                    holder1.sexIcon.setImageResource(R_icon.icon_male);
                } else {
                    holder1.sexIcon.setImageResource(R_icon.icon_female);
                }
                if (holder1.commentMode == 0) {
                    String countText = data.get("count");
                    Long count = countText != null ? StringsKt.toLongOrNull(countText) : null;
                    if (count != null) {
                        if (count.longValue() == 0) {
                            holder1.countView.setText("");
                            holder1.arrowView.setVisibility(View.GONE);
                        } else {
                            holder1.countView.setText("" + data.get("count") + "");
                            holder1.arrowView.setVisibility(View.VISIBLE);
                        }
                    }
                }



                String goodText = data.get("good");
                Long cnt = goodText != null ? StringsKt.toLongOrNull(goodText) : null;
                if (cnt != null) {
                    if (cnt.longValue() == 0) {
                        holder1.goodCount.setText("");
                    } else {
                        holder1.goodCount.setText(data.get("good"));
                    }
                }
                if ("0".equals(data.get("is_good"))) {
                    holder1.goodButton.setImageResource(R_icon.icon_good);
                } else {
                    holder1.goodButton.setImageResource(R_icon.icon_good_press);
                }
                holder1.message.setText(data.get("message"));

                String temp = data.get("date");
                if (temp != null) {
                    holder1.date.setText(AppContext.instance.formatDate(Long.parseLong(temp)));
                }

                // load the avatar
                ImageCache.Loader loader = ImageCache.loader;
                ImageView view = holder1.avatar;
                String s = data.get("photo");
                loader.load(holder1, view, s != null ? s : "", 1, 1, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }
}
