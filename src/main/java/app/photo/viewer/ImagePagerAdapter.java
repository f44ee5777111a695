/*
 * Supplies ViewPager pages as zoomable image views, loaded either from URLs through
 * ImageCache.loader or from in-memory bitmaps. A non-empty urls array takes precedence over
 * bitmaps. Each position's view is built once and kept in pageCache, so a page that the pager
 * destroys is reattached later instead of being loaded again.
 */
package app.photo.viewer;

import androidx.viewpager.widget.PagerAdapter;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import app.chat.ImageCache;
import app.imageviewer.SwipeCloseActivity;
import app.imageviewer.ZoomImageView;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ImagePagerAdapter extends PagerAdapter {

    public SwipeCloseActivity context;

    /**
     * Starts empty; while empty, pages come from bitmaps.
     */
    public String[] urls;

    public Bitmap[] bitmaps;

    /**
     * Views keyed by position. Entries are never removed here, so every page visited stays in
     * memory.
     */
    public Map<Integer, ZoomImageView> pageCache;

    public ImagePagerAdapter(SwipeCloseActivity context) {
        if (context == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter context");
        } else {
            this.context = context;
            this.urls = new String[0];
            this.bitmaps = new Bitmap[0];
            this.pageCache = new LinkedHashMap();
        }
    }

    // Page count: the URLs when any are set, otherwise the bitmaps.
    @Override
    public int getCount() {
        // With 3 URLs and 5 bitmaps the count is 3; with no URLs it is 5.
        return !(this.urls.length == 0) ? this.urls.length : this.bitmaps.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (view == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter view");
        } else if (object == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter object");
        } else {
            // The page object returned by instantiateItem is the view itself, so identity is the
            // test.
            return view == object;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        // A cached view is reused. destroyItem must have removed it from the container first,
        // since a view with a parent cannot be added again.
        ZoomImageView page = this.pageCache.get(position);
        if (page == null) {
            ZoomImageView image = new ZoomImageView(this.context, null, 0, 6);
            if (!(this.urls.length == 0)) {
                ImageCache.loader.load(this, image, this.urls[position], 2);
            } else {
                image.setImageBitmap(this.bitmaps[position]);
            }
            this.pageCache.put(position, image);
            page = image;
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter container");
        } else if (object != null) {
            // Removes the cached view for this position, the same instance that instantiateItem(ViewGroup, int)
            // returned as the page object.
            container.removeView(this.pageCache.get(position));
        } else {
            // Null page objects are rejected, as in isViewFromObject.
            throw new NullPointerException("Parameter specified as non-null is null: parameter object");
        }
    }
}
