/*
 * Page-change listener that mirrors the ViewPager's selection onto the host's tab bar; scroll
 * callbacks are ignored.
 */
package app.flow;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.Intrinsics;

public final class TabPageListener implements ViewPager.OnPageChangeListener {
    public final FeedFragment host;

    public TabPageListener(FeedFragment feedFragment) {
        this.host = feedFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    // Keeps the tab bar in sync with the selected page
    @Override
    public void onPageSelected(int position) {
        TabLayout tabLayout = this.host.navBar;
        // The host's tab bar must be set before any page is selected, otherwise this throws.
        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nav_bar");
            throw null;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // A position with no matching tab is ignored.
        if (tab != null) {
            tab.select();
        }
    }
}
