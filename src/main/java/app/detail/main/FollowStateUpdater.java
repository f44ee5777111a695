/*
 * Applies a finished follow request to the detail screen. The like button, reached through the
 * FollowDone parent and its listener's activity, gets the pressed or plain icon along with a
 * follow or unfollow toast.
 */
package app.detail.main;

import android.widget.ImageView;

import app.chat.FollowState;
import app.res.ViewIds;
import app.localdb.AppContext;

import com.evroro.app.R;
import com.evroro.app.detail.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs after a follow request finishes. Re-enables the button first so a new tap is accepted, then
 * sets the icon and toast from whether the user is now in FollowState.followedIds.
 */
public final class FollowStateUpdater extends Lambda implements Function0 {

    public final FollowClickListener.FollowDone parent;

    @Override
    public Object invoke() {
        final MainActivity activity = parent.listener.activity;
        ImageView likeButton = (ImageView) activity.findCachedView(ViewIds.like_btn);
        likeButton.setClickable(true);
        // The outcome is read from FollowState at this moment rather than from the action that was
        // sent, so the icon matches whatever FollowState holds for this user.
        if (FollowState.followedIds.contains(parent.listener.activity.userId)) {
            AppContext.showToast("关注成功");
            likeButton.setImageResource(R.drawable.detail_main_like_press);
        } else {
            AppContext.showToast("取消关注");
            likeButton.setImageResource(R.drawable.detail_main_like);
        }
        return Unit.INSTANCE;
    }

    public FollowStateUpdater(final FollowClickListener.FollowDone done) {
        super(0);
        this.parent = done;
    }
}
