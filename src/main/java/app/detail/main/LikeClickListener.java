package app.detail.main;

import android.view.View;
import android.widget.ImageView;

import app.chat.LikeCallback;
import app.chat.LikeState;
import app.res.ViewIds;
import app.localdb.AppContext;

import com.evroro.app.detail.MainActivity;
import com.evroro.model.Net;

import okhttp3.RequestBody;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LikeClickListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        boolean isClickable;
        ImageView likeButton = (ImageView) activity._$_findCachedViewById(ViewIds.like_btn);
        isClickable = likeButton.isClickable();

        // The clickable flag guards against repeat taps: it is cleared here and set back by
        // LikeStateUpdater when the request completes, so rapid taps send one request.
        if (isClickable) {
            ImageView likeButton2 = (ImageView) activity._$_findCachedViewById(ViewIds.like_btn);
            likeButton2.setClickable(false);
            final long userId = activity.userId;
            String action;
            LikeRequest request = new LikeRequest(this);
            // The action toggles the current state: a user already in likedIds is unliked,
            // otherwise liked.
            if (LikeState.likedIds.contains(userId)) {
                action = "dislike";
            } else {
                action = "like";
            }
            Net.FormBuilder paramBuilder = new Net.FormBuilder();
            paramBuilder.add("tid", String.valueOf(userId));
            paramBuilder.add("type", "0");
            paramBuilder.add("method", action);
            RequestBody body2 = paramBuilder.build();
            StringBuilder builder = new StringBuilder();
            // Posts tid, type and method as a form to baseUrl plus "/friend"; LikeCallback gets
            // request to run when done.
            Net.http.enqueueJson(builder.append(Net.baseUrl).append("/friend").toString(), body2, new LikeCallback(action, userId, request));
        }
    }

    public LikeClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    /** Runs once the like request finishes: updates the button on the UI thread. */
    public static final class LikeRequest extends Lambda implements Function0 {

        public final LikeClickListener listener;

        @Override
        public Object invoke() {
            AppContext.instance.post(new LikeStateUpdater(this));
            return Unit.INSTANCE;
        }

        LikeRequest(final LikeClickListener listener) {
            super(0);
            this.listener = listener;
        }
    }
}
