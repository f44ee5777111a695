/*
 * Hosts the feed's tab screen: a ViewPager of tag pages fed by tabTitles, a TabLayout of text tabs
 * kept in step with it, and a button that opens the settings activity. onResume rebuilds the
 * titles and tabs whenever TagStore.tags differs from tabTitles by name or order. The tab listener
 * moves the pager and restyles the selected and unselected tabs.
 */
package app.flow

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat.TagStore
import com.google.android.material.tabs.TabLayout
import com.evroro.flow.setting.MainActivity

class FeedFragment : Fragment(), TabLayout.OnTabSelectedListener{

    lateinit var tabPager : ViewPager
    lateinit var settingButton : ImageView
    lateinit var rootView : View
    lateinit var navBar : TabLayout
    /**
     * Shared with TabPagerAdapter, so changes to this list reach the pages after
     * notifyDataSetChanged.
     */
    val tabTitles = ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // The view is inflated once, and later calls return the same rootView.
        if ( this::rootView.isInitialized ) {
            return rootView
        }
        // Inflated without attaching, since the fragment system adds the returned view itself.
        rootView = inflater.inflate(LayoutIds.flow_main_view, group, false)

        settingButton = rootView.findViewById(ViewIds.setting)!!
        settingButton.setOnClickListener {
            startActivity(Intent(context, MainActivity::class.java))
        }

        tabPager = rootView.findViewById(ViewIds.contents)!!
        // The adapter is given tabTitles, which onResume() clears and refills.
        tabPager.setAdapter(TabPagerAdapter(childFragmentManager, tabTitles))
        tabPager.addOnPageChangeListener(TabPageListener(this))

        navBar = rootView.findViewById(ViewIds.tabLayout)!!
        // register this fragment as tab listener only once
        navBar.addOnTabSelectedListener(this)
        return rootView
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The pager moves only when currentItem differs, so a selection that came from the pager
        // doesn't set it again.
        if ( tabPager.currentItem != tab.position )
            tabPager.setCurrentItem(tab.position)

        // tab.customView must be a TextView here or the cast throws. The handler below tolerates other
        // views.
        val tabView = tab.customView as TextView
        // This selected style (20sp, red) must match the style onResume() gives when rebuilding tabs.
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        // Red (211, 61, 61) at 20sp marks the selected tab; onTabUnselected returns tabs to 17sp
        // grey (51, 51, 51).
        tabView.setTextColor(Color.rgb(211, 61, 61));
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // The as? cast lets a tab without a TextView pass unchanged.
        val tabView = tab.customView as? TextView
        tabView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        tabView?.setTextColor(Color.rgb(51, 51, 51));
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Sizes are compared first, so tabTitles[index] below stays in range.
        var isNeedUpdate = TagStore.tags.size != tabTitles.size
        if ( !isNeedUpdate ) {
            for ((index, tag) in TagStore.tags.withIndex()) {
                if (tabTitles[index] != tag.name) {
                    isNeedUpdate = true
                    break
                }
            }
        }

        // Tabs are rebuilt only when tag names or their order changed. The pager is reset to page
        // 0.
        if ( isNeedUpdate ) {
            // The titles are refilled before notifyDataSetChanged, so the adapter sees the new
            // list.
            tabTitles.clear()
            TagStore.tags.forEach {
                tabTitles.add(it.name)
            }
            tabPager.adapter?.notifyDataSetChanged()
            tabPager.setCurrentItem(0)
            navBar.removeAllTabs()
            TagStore.tags.forEach {
                val title = it.name
                val selected = tabTitles.size == 1
                val tab = navBar.newTab()
                val tabView = TextView(context)
                if (selected) {
                    tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                    tabView.setTextColor(Color.rgb( 211, 61, 61));
                } else {
                    tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                    tabView.setTextColor(Color.rgb( 51, 51, 51))
                }
                tabView.text = title
                // The custom view is set before addTab, because adding the first tab as selected
                // calls onTabSelected, which casts customView to TextView.
                tab.customView = tabView
                // Only the first tab added is selected, since tabCount is 0 only for that one.
                navBar.addTab(tab, navBar.tabCount == 0)
            }
            // The ?. covers a null result, as when there are no tags.
            navBar.getTabAt(0)?.select()
        }
    }
}
