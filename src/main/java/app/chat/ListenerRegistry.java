/*
 * Keeps a static list of weakly held update listeners. notifyListeners does not call the listeners
 * itself; it posts NotifyListenersAction to the app context, so notification happens later from
 * that post.
 */
package app.chat;

import app.localdb.AppContext;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry {
    public interface Listener {
        void onUpdate();
    }

    public static final void addListener(WeakReference<Listener> listener) {
        if (listener != null) {
            // There is no duplicate check, so a reference added twice is stored twice.
            listeners.add(listener);
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter listener");
        }
    }

    public static final void notifyListeners() {
        AppContext.instance.post(NotifyListenersAction.INSTANCE);
    }

    public static List<WeakReference<Listener>> listeners = new ArrayList<>();
}
