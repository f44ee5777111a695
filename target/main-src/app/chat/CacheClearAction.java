package app.chat;

import android.graphics.Bitmap;

import i.i_2;
import i.m.b.a;
import i.m.b.l;

import java.util.List;

public final class CacheClearAction extends i.m.c.i_2 implements a {
    @Override
    public Object a() {
        ImageCache.activeCalls.put(this.holder.key, null);
        List<l<Bitmap, i_2>> list = ImageCache.pendingCallbacks.get(this.holder.key);
        if (list != null) {
            list.clear();
        }
        return i_2.a;
    }

    public CacheClearAction(DownloadCallback downloadCallback) {
        super(0);
        this.holder = downloadCallback;
    }

    public final DownloadCallback holder;
}
