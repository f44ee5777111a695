package app.chat;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import support.collections.h_2;

import java.util.List;

public final class BitmapDeliverAction extends i.m.c.i_2 implements Function0 {
    @Override
    public Object invoke() {
        ImageCache.activeCalls.put(this.holder.key, null);
        List<Function1<Bitmap, Unit>> list = ImageCache.pendingCallbacks.get(this.holder.key);
        if (list != null) {
            for (Function1<Bitmap, Unit> callback : list) {
                Bitmap bitmap = this.bitmap;
                if (bitmap != null) {
                    callback.invoke(bitmap);
                } else {
                    h_2.a(bitmap, "bitmap");
                    throw null;
                }
            }
        }
        List<Function1<Bitmap, Unit>> list2 = ImageCache.pendingCallbacks.get(this.holder.key);
        if (list2 != null) {
            list2.clear();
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
