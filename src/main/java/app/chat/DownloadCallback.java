/*
 * Finishes one image download for ImageCache by decoding the bytes, storing them and handing the
 * bitmap on through actions posted with AppContext.instance.post.
 */
package app.chat;

import kotlin.jvm.internal.Lambda;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.localdb.AppContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Completion of an image download of ImageCache. Bytes that decode are stored in table file under
 * the key and the bitmap goes to the key's waiting callbacks; anything else drops those callbacks.
 */
public final class DownloadCallback extends Lambda<Unit> implements Function1<byte[], Unit> {
    @Override
    public Unit invoke(byte[] bytes) {
        // A null array, e.g. from a failed download, counts as undecodable, just like corrupt
        // bytes.
        Bitmap bitmap = bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
        if (bitmap == null) {
            AppContext.instance.post(new CacheClearAction(this));
        } else {
            // Stored with type 0, the type ImageCache's fetch reads, so later loads of this key
            // are served from the table.
            FileCache.companion.upsert(this.key, bytes, 0);
            AppContext.instance.post(new BitmapDeliverAction(this, bitmap));
        }
        return Unit.INSTANCE;
    }

    public DownloadCallback(String key) {
        super(1);
        this.key = key;
    }

    public final String key;
}
