package app.contact;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.Intrinsics;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final ContactFragment host;
    
    public PageChangeListener(ContactFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    // Keeps the tab bar in step with the shown page.
    @Override
    public void onPageSelected(int position) {
        // This throws if tabLayout is still null, so pages must not change before the host sets it.
        TabLayout navigationBar = this.host.tabLayout;
        if(navigationBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nav_bar");
            throw null;
        }
        // If getTabAt returns null for this position, no tab is selected.
        TabLayout.Tab selected = navigationBar.getTabAt(position);
        if(selected != null) {
            selected.select();
        }
    }

    @Override
    public void onPageScrollStateChanged(int value) {
    }

    
}
