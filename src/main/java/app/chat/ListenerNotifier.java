/*
 * A zero-argument Kotlin function object that, when run, delivers one fetched map of user values
 * to the callbacks queued in UserCache.userWaiters for the owner's user ID.
 */
package app.chat;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Hands the fetched values to every waiter registered under owner.userId, then empties that list
 * so each waiter is called once.
 */
public final class ListenerNotifier extends Lambda<Unit> implements Function0<Unit> {
    public final UserCache.Loader.UserLoadedCallback owner;
    public final Map values;

    public ListenerNotifier(UserCache.Loader.UserLoadedCallback owner, Map values) {
        super(0);
        this.owner = owner;
        this.values = values;
    }

    @Override
    public Unit invoke() {
        // When no list exists for the ID, no waiter is called and nothing is cleared.
        List<Function1<Map<String, String>, Unit>> list = UserCache.userWaiters.get(this.owner.getUserId());
        if (list != null) {
            for (Function1<Map<String, String>, Unit> waiter : list) {
                waiter.invoke(this.values);
            }
        }
        // Clearing after the loop, not inside it, leaves the list unchanged while it is iterated;
        // the empty list stays in the map.
        List<Function1<Map<String, String>, Unit>> waiters = UserCache.userWaiters.get(this.owner.getUserId());
        if (waiters != null) {
            waiters.clear();
        }
        return Unit.INSTANCE;
    }
}
