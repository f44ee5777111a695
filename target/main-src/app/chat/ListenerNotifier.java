package app.chat;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Hands the fetched values to every waiter registered under owner.key, then empties that list so
 * each waiter is called once.
 */
public final class ListenerNotifier extends Lambda implements Function0 {
    public final UserFetchCallback owner;
    public final Map $values;

    public ListenerNotifier(UserFetchCallback owner, Map values) {
        super(0);
        this.owner = owner;
        this.$values = values;
    }

    @Override
    public Object invoke() {
        List<Function1<Map<String, String>, Unit>> list = UserCache.userWaiters.get(this.owner.key);
        if (list != null) {
            for (Function1<Map<String, String>, Unit> waiter : list) {
                waiter.invoke(this.$values);
            }
        }
        List<Function1<Map<String, String>, Unit>> waiters = UserCache.userWaiters.get(this.owner.key);
        if (waiters != null) {
            // Clearing keeps the list in the map, so later waiters for this key reuse it.
            waiters.clear();
        }
        return Unit.INSTANCE;
    }
}
