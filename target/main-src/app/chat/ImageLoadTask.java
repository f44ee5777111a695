package app.chat;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

public final class ImageLoadTask implements Runnable {
    @Override
    public final void run() {
        Object view = this.viewRef.get();
        int height = 0;
        int width = view instanceof ImageView ? ((ImageView) view).getWidth() : 0;
        Object view2 = this.viewRef.get();
        if (view2 instanceof ImageView) {
            height = ((ImageView) view2).getHeight();
        }
        if (!(width == 0 || height == 0)) {
            ImageCache.loader.load(this.holderRef, new WeakReference<Object>(this.viewRef.get()), width, height, this.path, this.flags, this.suffix, this.quality, this.radius);
        }
    }

    public ImageLoadTask(WeakReference viewRef, WeakReference holderRef, String path, int flags, String suffix, int quality, int radius) {
        this.viewRef = viewRef;
        this.holderRef = holderRef;
        this.path = path;
        this.flags = flags;
        this.suffix = suffix;
        this.quality = quality;
        this.radius = radius;
    }

    public final WeakReference viewRef;
    public final WeakReference holderRef;
    public final String path;
    public final int flags;
    public final String suffix;
    public final int quality;
    public final int radius;
}
