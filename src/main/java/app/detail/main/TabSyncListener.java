/*
 * When a page is selected, selects the tab at the same index in the navBar TabLayout, so the tabs
 * follow swipes. Scroll events are ignored.
 */
package app.detail.main;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evroro.app.detail.MainActivity;

import app.res.ViewIds;

public final class TabSyncListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        final TabLayout.Tab tab = ((TabLayout) activity.findCachedView(ViewIds.navBar)).getTabAt(position);
        // getTabAt returns null for an index that has no tab, and then nothing is selected.
        if (tab != null) {
            tab.select();
        }
    }

    public TabSyncListener(final MainActivity activity) {
        this.activity = activity;
    }
}
