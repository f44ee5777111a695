/*
 * Keeps the tabs and the pager in step. When a page is selected, the matching tab is selected and
 * that page's list is redrawn, so TagStore changes made on another page show up.
 */
package app.flow.settings;

import androidx.viewpager.widget.ViewPager;

import app.flow.R;

import com.google.android.material.tabs.TabLayout;
import com.evroro.flow.setting.MainActivity;

internal class TabPageChangeListener(private val activity: MainActivity):ViewPager.OnPageChangeListener{
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        activity.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(position)?.select()
        activity.tabPages[activity.tabTitles[position]]?.adapter?.notifyDataSetChanged()
    }
}
