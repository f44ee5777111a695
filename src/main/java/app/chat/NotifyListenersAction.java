/*
 * Walks ListenerRegistry.listeners in order and calls onUpdate on each live listener. It removes
 * weak references whose target is gone, then clears CommentStore.commentIds and FlowStore.flowIds.
 */
package app.chat;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.lang.ref.WeakReference;

/**
 * Notifies the registered listeners, drops the cleared ones and resets the changed id sets.
 */
public final class NotifyListenersAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        int size = ListenerRegistry.listeners.size();
        int i = 0;
        while (i < size) {
            WeakReference<ListenerRegistry.Listener> ref = ListenerRegistry.listeners.get(i);
            ListenerRegistry.Listener listener = ref.get();
            if (listener != null) {
                listener.onUpdate();
            }

            // The reference is tested again after onUpdate, so one cleared during that call is
            // dropped too. On removal i stays put because the next entry shifts into it: removing
            // index 1 of three moves the third entry to index 1.
            if (ref.get() == null) {
                ListenerRegistry.listeners.remove(i);
                size--;
            } else {
                i++;
            }
        }
        CommentStore.commentIds.clear();
        FlowStore.flowIds.clear();
        return Unit.INSTANCE;
    }

    public NotifyListenersAction() {
        super(0);
    }

    public static final NotifyListenersAction INSTANCE = new NotifyListenersAction();
}
