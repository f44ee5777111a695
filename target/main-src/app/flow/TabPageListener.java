package app.flow;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import support.collections.h_2;

/**
 * Reacts only to page selection; the scroll and state callbacks do nothing.
 */
public final class TabPageListener implements ViewPager.j_2 {
    public final SettingsTabsFragment host;

    public TabPageListener(SettingsTabsFragment settingsTabsFragment) {
        this.host = settingsTabsFragment;
    }

    @Override
    public void a(int state) {
    }

    @Override
    public void a(int position, float offset, int offsetPixels) {
    }

    // Keeps the tab bar in sync with the selected page
    @Override
    public void b(int position) {
        TabLayout tabLayout = this.host.navBar;
        if (tabLayout == null) {
            h_2.b("nav_bar");
            throw null;
        }
        TabLayout.g tab = tabLayout.b(position);
        // If no tab comes back for the position, nothing happens.
        if (tab != null) {
            tab.a();
        }
    }
}
