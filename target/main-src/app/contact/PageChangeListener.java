package app.contact;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import support.collections.h_2;

public final class PageChangeListener implements ViewPager.j_2 {
    public final ContactFragment host;
    
    public PageChangeListener(ContactFragment host) {
        this.host = host;
    }

    @Override
    public void a(int position, float offset, int offsetPixels) {

    }

    // Keeps the tab bar in step with the shown page.
    @Override
    public void b(int position) {
        // This throws if navBar is still null, so pages must not change before the host sets it.
        TabLayout navigationBar = this.host.navBar;
        if(navigationBar == null) {
            h_2.b("nav_bar");
            throw null;
        }
        // If b returns null for this position, no tab is selected.
        TabLayout.g selected = navigationBar.b(position);
        if(selected != null) {
            selected.a();
        }
    }

    @Override
    public void a(int value) {
    }

    
}
