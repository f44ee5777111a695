/*
 * Finishes a bitmap download for the holder's key. It clears that key's in-flight entry, hands the
 * bitmap to every callback queued under the key, and then empties that queue. If the bitmap is
 * null and at least one callback is queued, the loop throws a NullPointerException instead of
 * delivering.
 */
package app.chat;

import kotlin.jvm.internal.Lambda;
import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BitmapDeliverAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        // The in-flight entry is cleared before any callback runs.
        ImageCache.activeCalls.put(this.holder.key, null);
        List<Function1<Bitmap, Unit>> callbacks = ImageCache.pendingCallbacks.get(this.holder.key);
        if (callbacks != null) {
            for (Function1<Bitmap, Unit> callback : callbacks) {
                Bitmap bitmap = this.bitmap;
                if (bitmap != null) {
                    callback.invoke(bitmap);
                } else {
                    Intrinsics.checkExpressionValueIsNotNull(bitmap, "bitmap");
                    throw null;
                }
            }
        }
        // The list is fetched again instead of reusing callbacks. Clearing it keeps the list
        // object in the map but drops the callbacks that were just delivered.
        List<Function1<Bitmap, Unit>> delivered = ImageCache.pendingCallbacks.get(this.holder.key);
        if (delivered != null) {
            delivered.clear();
        }
        return Unit.INSTANCE;
    }

    public BitmapDeliverAction(DownloadCallback downloadCallback, Bitmap bitmap) {
        super(0);
        this.holder = downloadCallback;
        this.bitmap = bitmap;
    }

    public final DownloadCallback holder;
    public final Bitmap bitmap;
}
