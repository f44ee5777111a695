/*
 * Keeps a photo counter in step with the image pager. Each page selection writes "current/total"
 * into the photoCount view, with the total taken from the activity's imageAdapter.
 */
package app.detail.main;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.res.ViewIds;

import com.evroro.app.detail.MainActivity;

public final class PhotoCountListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        TextView view = (TextView) activity.findCachedView(ViewIds.photoCount);
        // The count is 1-based: selecting position 2 of 5 pages shows "3/5".
        view.setText(new StringBuilder().append(position + 1).append('/').append(activity.imageAdapter.getCount()).toString());
    }

    public PhotoCountListener(final MainActivity activity) {
        this.activity = activity;
    }
}
