package app.photo.viewer;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import app.chat.ImageCache;
import app.imageviewer.SwipeCloseActivity;
import app.imageviewer.ZoomImageView;

import support.collections.h_2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pager adapter showing either URLs loaded through ImageCache or in-memory bitmaps; a non-empty
 * urls array takes precedence.
 */
public final class ImagePagerAdapter extends h.u.a.a {

    public SwipeCloseActivity context;

    public String[] urls;

    public Bitmap[] bitmaps;

    /**
     * Views stay here after their page is removed, so returning to a position reuses the view
     * without loading it again.
     */
    public Map<Integer, ZoomImageView> pageCache;

    public ImagePagerAdapter(SwipeCloseActivity context) {
        if (context == null) {
            h_2.a("context");
            throw null;
        } else {
            this.context = context;
            this.urls = new String[0];
            this.bitmaps = new Bitmap[0];
            this.pageCache = new LinkedHashMap();
        }
    }

    // Page count: the URLs when any are set, otherwise the bitmaps.
    @Override
    public int a() {
        return !(this.urls.length == 0) ? this.urls.length : this.bitmaps.length;
    }

    @Override
    public boolean a(View view, Object obj) {
        if (view == null) {
            h_2.a("view");
            throw null;
        } else if (obj == null) {
            h_2.a("object");
            throw null;
        } else {
            // Each page object is its own view, hence the identity check.
            return view == obj;
        }
    }

    @Override
    public Object a(ViewGroup container, int position) {
        if (container == null) {
            h_2.a("container");
            throw null;
        }
        // A reused view must already be out of its container, because addView throws while the
        // view still has a parent.
        ZoomImageView image2 = this.pageCache.get(position);
        if (image2 == null) {
            ZoomImageView image = new ZoomImageView(this.context, null, 0, 6);
            if (!(this.urls.length == 0)) {
                ImageCache.loader.load(this, image, this.urls[position], 2);
            } else {
                image.setImageBitmap(this.bitmaps[position]);
            }
            this.pageCache.put(position, image);
            image2 = image;
        }
        container.addView(image2);
        return image2;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        if (container == null) {
            h_2.a("container");
            throw null;
        } else if (object != null) {
            // Removes the cached view for this position, the same instance that a(ViewGroup, int)
            // returned as the page object.
            container.removeView(this.pageCache.get(position));
        } else {
            h_2.a("object");
            throw null;
        }
    }
}
