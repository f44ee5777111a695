/*
 * Pages through a set of images. imageViews holds one ImageView per page, and imageUrls holds the
 * address to load at the same index, so both lists must keep matching indexes. instantiateItem
 * loads the address into its view and adds the view to the container, and destroyItem removes it
 * again. The page count follows imageViews, not imageUrls.
 */
package app.detail.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.chat.ImageCache;

import com.evroro.app.detail.MainActivity;

import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter {

    public MainActivity activity;
    /**
     * The page views; their number is the page count.
     */
    public final ArrayList<ImageView> imageViews;
    public List<String> imageUrls;

    public ImagePagerAdapter(final MainActivity activity) {
        this.activity = activity;
        imageViews = new ArrayList<>();
        // Starts as Kotlin's shared empty list, so instantiateItem throws
        // IndexOutOfBoundsException if imageViews gets entries before this list is replaced.
        imageUrls = (List) EmptyList.INSTANCE;
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public void destroyItem(final ViewGroup container, int position, Object object) {
        container.removeView(imageViews.get(position));
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        final ImageView view = imageViews.get(position);
        // Loads the image for this page into its view.
        ImageCache.loader.load(this, view, imageUrls.get(position), 2);
        container.addView(view);
        // The view itself serves as the page key, which isViewFromObject matches by identity.
        return imageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(final View view, Object object) {
        return view == object;
    }
}
