/*
 * Handles a failed load for the holder's key. It clears that key's in-flight entry and discards
 * every queued callback without calling any, so those waiters never hear back.
 */
package app.chat;

import kotlin.jvm.internal.Lambda;
import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class CacheClearAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        ImageCache.activeCalls.put(this.holder.key, null);
        List<Function1<Bitmap, Unit>> list = ImageCache.pendingCallbacks.get(this.holder.key);
        // A missing list means no callbacks were queued for the key, so there is nothing to
        // discard.
        if (list != null) {
            list.clear();
        }
        return Unit.INSTANCE;
    }

    public CacheClearAction(DownloadCallback downloadCallback) {
        super(0);
        this.holder = downloadCallback;
    }

    public final DownloadCallback holder;
}
