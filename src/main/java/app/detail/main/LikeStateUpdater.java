package app.detail.main;

import android.widget.ImageView;

import app.chat.LikeState;
import app.res.ViewIds;
import app.localdb.AppContext;

import com.evroro.app.R;
import com.evroro.app.detail.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs after a like request finishes. Re-enables the button first so a new tap is accepted, then
 * sets the icon and toast from whether the user is now in LikeState.likedIds.
 */
public final class LikeStateUpdater extends Lambda implements Function0 {

    public final LikeClickListener.LikeRequest parent;

    @Override
    public Object invoke() {
        final MainActivity activity = parent.listener.activity;
        Object value = activity._$_findCachedViewById(ViewIds.like_btn);
        ((ImageView) value).setClickable(true);
        if (LikeState.likedIds.contains(parent.listener.activity.userId)) {
            AppContext.showToast("关注成功");
            ImageView likeButton3 = (ImageView) activity._$_findCachedViewById(ViewIds.like_btn);
            likeButton3.setImageResource(R.drawable.detail_main_like_press);
        } else {
            AppContext.showToast("取消关注");
            ImageView likeButton2 = (ImageView) activity._$_findCachedViewById(ViewIds.like_btn);
            likeButton2.setImageResource(R.drawable.detail_main_like);
        }
        return Unit.INSTANCE;
    }

    public LikeStateUpdater(final LikeClickListener.LikeRequest likeRequest) {
        super(0);
        this.parent = likeRequest;
    }
}
