/*
 * Applies the answer to a follow or unfollow request for userId, keeping FollowState.followedIds
 * and FollowState.followStates in step and telling listeners and onDone afterwards.
 */
package app.chat;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Applies a follow or unfollow locally only after the server answers with code 0.
 */
public final class FollowCallback extends Lambda implements Function1 {
    public final String action;
    public final Function0 onDone;
    public final long userId;

    public FollowCallback(String action, long userId, Function0 onDone) {
        super(1);
        this.action = action;
        this.userId = userId;
        this.onDone = onDone;
    }

    @Override
    public Object invoke(Object obj) {
        JSONObject json = (JSONObject) obj;
        // On failure nothing changes and onDone is not called.
        if (json != null && json.optInt("code", -1) == 0) {
            // Any action other than "like" counts as unfollow.
            if (Intrinsics.areEqual(this.action, "like")) {
                // Example: following user 7 adds 7 to followedIds and maps 7 to true; unfollowing
                // removes 7 and maps it to false.
                FollowState.followedIds.add(this.userId);
                FollowState.followStates.put(this.userId, true);
            } else {
                FollowState.followedIds.remove(this.userId);
                FollowState.followStates.put(this.userId, false);
            }
            // Listeners are notified before onDone runs.
            ListenerRegistry.notifyListeners();
            this.onDone.invoke();
        }
        return Unit.INSTANCE;
    }
}
