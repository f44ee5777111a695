/*
 * Handles taps on the detail screen's follow button. It disables the button, posts a like or
 * dislike form for the shown user to the friend endpoint and hands FollowCallback a FollowDone.
 * FollowDone posts FollowStateUpdater through AppContext, which enables the button again and shows
 * the new state.
 */
package app.detail.main;

import android.view.View;
import android.widget.ImageView;

import app.chat.FollowCallback;
import app.chat.FollowState;
import app.res.ViewIds;
import app.localdb.AppContext;

import com.evroro.app.detail.MainActivity;
import com.evroro.model.Net;

import okhttp3.RequestBody;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FollowClickListener implements View.OnClickListener {

    /**
     * The detail screen whose userId and like button this listener uses.
     */
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        boolean isClickable;
        ImageView likeButton = (ImageView) activity.findCachedView(ViewIds.like_btn);
        isClickable = likeButton.isClickable();

        // The clickable flag guards against repeat taps: it is cleared here and set back by
        // FollowStateUpdater when the request completes, so rapid taps send one request.
        if (isClickable) {
            // The button stays unclickable until FollowDone's updater runs, so taps are ignored
            // until then.
            likeButton.setClickable(false);
            // userId is read once and used for both the state check and the request.
            final long userId = activity.userId;
            String action;
            FollowDone request = new FollowDone(this);
            // The action toggles the current state: a user already in followedIds is unfollowed,
            // otherwise followed.
            if (FollowState.followedIds.contains(userId)) {
                action = "dislike";
            } else {
                action = "like";
            }
            Net.FormBuilder paramBuilder = new Net.FormBuilder();
            paramBuilder.add("tid", String.valueOf(userId));
            paramBuilder.add("type", "0");
            paramBuilder.add("method", action);
            RequestBody body = paramBuilder.build();
            StringBuilder builder = new StringBuilder();
            // Posts tid, type and method as a form to baseUrl plus "/friend"; FollowCallback gets
            // request to run when done.
            Net.http.enqueueJson(builder.append(Net.baseUrl).append("/friend").toString(), body, new FollowCallback(action, userId, request));
        }
    }

    public FollowClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    /** Runs once the follow request finishes: updates the button on the UI thread. */
    public static final class FollowDone extends Lambda implements Function0 {

        /**
         * Link back to the listener, so FollowStateUpdater can reach the activity.
         */
        public final FollowClickListener listener;

        @Override
        public Object invoke() {
            // The view update is posted through AppContext.instance instead of being run on the
            // calling thread.
            AppContext.instance.post(new FollowStateUpdater(this));
            return Unit.INSTANCE;
        }

        FollowDone(final FollowClickListener listener) {
            super(0);
            this.listener = listener;
        }
    }
}
