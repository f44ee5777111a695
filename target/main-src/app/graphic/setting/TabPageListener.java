package app.graphic.setting;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabPageListener implements ViewPager.OnPageChangeListener {
    public final GraphicSettingPage page;

    public TabPageListener(GraphicSettingPage page) {
        super();
        this.page = page;
    }

    /**
     * Only page selection matters here; scroll events are ignored.
     */
    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // keeps the selected tab in sync with the current page
    @Override
    public void onPageSelected(int pos) {
        TabLayout tabLayout = this.page.tabLayout;
        TabLayout.Tab tab = tabLayout.getTabAt(pos);
        // getTabAt returns null when the page has no matching tab, and the selection is then left
        // as it is.
        if (tab != null) tab.select();
    }
}
