/*
 * Holds the views of one comment row; CommentAdapter sets commentId and authorId on each bind. A
 * tap on the avatar or reply button starts an activity looked up by class name, with the matching
 * id as the "id" extra. A tap on the like button sends a like or unlike request for the comment.
 * While that request runs the button is unclickable, and GoodCallback then posts a
 * GoodStateUpdater that makes it clickable again and redraws the icon.
 */
package app.comment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.CommentStore;
import app.chat.LikeRequest;

import app.animation.ViewIds;
import app.imageviewer.SwipeCloseActivity;

import app.localdb.AppContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

/**
 * Holds the views of one comment row and handles taps on its avatar,
 * comment and like buttons.
 */
public final class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView nickname, date, goodCount, countView, message;
    public ImageView avatar, goodButton, arrowView, sexIcon;
    public LinearLayout commentButton;
    /**
     * Set by CommentAdapter on each bind and 0 until the first bind.
     */
    public long authorId, commentId;
    public SwipeCloseActivity context;
    /**
     * 0 shows the reply button; any other value hides it.
     */
    public int commentMode;

    public CommentViewHolder(View v, SwipeCloseActivity context, int commentMode) {
        super(v);

        this.context = context;
        this.commentMode = commentMode;

        this.nickname = v.findViewById(ViewIds.nickname);
        this.date = v.findViewById(ViewIds.date);
        this.message = v.findViewById(ViewIds.message);
        this.avatar = v.findViewById(ViewIds.profile);
        this.sexIcon = v.findViewById(ViewIds.sex);
        this.goodCount = v.findViewById(ViewIds.good);
        this.goodButton = v.findViewById(ViewIds.good_btn);
        this.commentButton = v.findViewById(ViewIds.comment);
        this.countView = v.findViewById(ViewIds.count);
        this.arrowView = v.findViewById(ViewIds.arrow);

        v.setTag(this);
        this.avatar.setOnClickListener(this);
        this.commentButton.setOnClickListener(this);
        this.goodButton.setOnClickListener(this);

        this.commentButton.setVisibility(this.commentMode == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        try {
            // Taps on a row that is no longer in the adapter, such as one being removed, are
            // ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                if (v == avatar) {
                    // open profile
                    Intent intent = new Intent(context, Class.forName("com.evroro.app.detail.MainActivity"));
                    intent.putExtra("id", authorId);
                    context.startActivity(intent);

                } else if (v == commentButton) {
                    // open comment
                    Intent intent = new Intent(context, Class.forName("com.evroro.flow.comment.MainActivity"));
                    intent.putExtra("id", commentId);
                    context.startActivity(intent);

                } else if (v == goodButton) {
                    // toggle like
                    Map data = CommentStore.comments.get(commentId);
                    if (data != null) {
                        // Disabled before sending so a second tap cannot start another request
                        // before GoodStateUpdater re-enables it.
                        goodButton.setClickable(false);
                        // Sends "bad" when is_good is "1" and "good" otherwise, so a missing
                        // is_good counts as not liked.
                        LikeRequest.sendGoodRequest(
                                !"1".equals(data.get("is_good")) ? "good" : "bad",
                                commentId,
                                1,
                                new GoodCallback(this, data)
                        );

                    }


                }
            }
        } catch (ClassNotFoundException e) {
            // sneakyThrow always throws, so this throw is never reached; it only lets the compiler
            // treat the branch as ending here.
            throw sneakyThrow(e);
        }

    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the checked exception is thrown as
        // is with no throws clause needed at the call site.
        throw (T) thrown;
    }

    /**
     * Receives the result of a like request and refreshes the like button
     * on the main thread.
     */
    public static final class GoodCallback extends Lambda implements Function1 {

        final CommentViewHolder holder;
        /**
         * The field map captured at tap time; GoodStateUpdater later reads is_good from this same
         * map.
         */
        final Map data;

        GoodCallback(CommentViewHolder holder, Map data) {
            // Declares a Kotlin lambda of one argument.
            super(1);
            this.holder = holder;
            this.data = data;
        }

        @Override
        public Object invoke(Object result) {
            // The request's result value is not used; only a button refresh is posted.
            AppContext.instance.post(new GoodStateUpdater(this));
            return Unit.INSTANCE;
        }
    }

}
