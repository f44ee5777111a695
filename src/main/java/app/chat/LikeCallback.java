package app.chat;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Applies a like or unlike locally only after the server answers with code 0.
 */
public final class LikeCallback extends Lambda implements Function1 {
    public final String $action;
    public final Function0 $onDone;
    public final long $postId;

    public LikeCallback(String action, long postId, Function0 onDone) {
        super(1);
        this.$action = action;
        this.$postId = postId;
        this.$onDone = onDone;
    }

    @Override
    public Object invoke(Object obj) {
        JSONObject json = (JSONObject) obj;
        // On failure nothing changes and onDone is not called.
        if (json != null && json.optInt("code", -1) == 0) {
            // Any action other than "like" counts as unlike.
            if (Intrinsics.areEqual(this.$action, "like")) {
                LikeState.likedIds.add(this.$postId);
                LikeState.likeStates.put(this.$postId, true);
            } else {
                LikeState.likedIds.remove(this.$postId);
                LikeState.likeStates.put(this.$postId, false);
            }
            // Listeners are notified before onDone runs.
            ListenerRegistry.notifyListeners();
            this.$onDone.invoke();
        }
        return Unit.INSTANCE;
    }
}
