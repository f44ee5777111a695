package app.chat;

import android.graphics.Bitmap;

import i.i_2;
import i.m.b.a;
import i.m.b.l;
import support.collections.h_2;

import java.util.List;

public final class BitmapDeliverAction extends i.m.c.i_2 implements a {
    @Override
    public Object a() {
        ImageCache.activeCalls.put(this.holder.key, null);
        List<l<Bitmap, i_2>> list = ImageCache.pendingCallbacks.get(this.holder.key);
        if (list != null) {
            for (l<Bitmap, i_2> callback : list) {
                Bitmap bitmap = this.bitmap;
                if (bitmap != null) {
                    callback.a(bitmap);
                } else {
                    h_2.a(bitmap, "bitmap");
                    throw null;
                }
            }
        }
        List<l<Bitmap, i_2>> list2 = ImageCache.pendingCallbacks.get(this.holder.key);
        if (list2 != null) {
            list2.clear();
        }
        return i_2.a;
    }

    public BitmapDeliverAction(DownloadCallback downloadCallback, Bitmap bitmap) {
        super(0);
        this.holder = downloadCallback;
        this.bitmap = bitmap;
    }

    public final DownloadCallback holder;
    public final Bitmap bitmap;
}
