/*
 * Builds a tabbed popup whose titles are the non-blank keys of FilterCatalog.filterGroups. The
 * same list feeds the TitlesPagerAdapter and one custom tab label per title, so tab and page
 * positions match. Tab selection moves the pager in onTabSelected, and page changes go to
 * TabPageListener. Setup, ending in show(0), runs only when no parent popup is set, and otherwise
 * the lateinit views stay unset.
 */
package app.graphic.setting

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.datepicker.BasePopup
import app.imageviewer.SwipeCloseActivity
import app.gallery.album.FilterCatalog
import app.graphic.R
import app.localdb.LogUtils
import com.google.android.material.tabs.TabLayout
import com.evroro.graphic.view.ViewActivity

class GraphicSettingPage(activity:ViewActivity,
                         parentPopup:SwipeCloseActivity):BasePopup(activity, parentPopup, R.layout.graphic_setting_main), TabLayout.OnTabSelectedListener {
    private lateinit var restView:View
    private var titles=java.util.ArrayList<String>()
    lateinit var tabLayout:TabLayout
    private lateinit var viewPager:ViewPager
    private lateinit var pagerAdapter:TitlesPagerAdapter

    init {
        if(!hasParentPopup) {
            for(entry in FilterCatalog.filterGroups) {
                if(!entry.key.isBlank())
                    titles.add(entry.key)
            }
            restView=view.findViewById(R.id.rest)!!
            viewPager=view.findViewById(R.id.view_pager)!!
            tabLayout=view.findViewById(R.id.tab_layout)!!
            restView.setOnClickListener(RestClickListener(0, this))
            // This second call replaces the listener set just above, so a tap on the rest view
            // runs type 1 and hides the popup.
            restView.setOnClickListener(RestClickListener(1, this))
            pagerAdapter=TitlesPagerAdapter(context.supportFragmentManager, titles.toTypedArray())
            viewPager.setAdapter(pagerAdapter)
            viewPager.setCurrentItem(0)
            viewPager.addOnPageChangeListener(TabPageListener(this))
            for(title in titles) {
                val labelRoot=context.layoutInflater.inflate(R.layout.graphic_setting_tab, null)
                val label=labelRoot.findViewById<TextView>(
                    R.id.label
                )!!
                val textColor=intArrayOf(Color.rgb(211, 61, 61), Color.rgb(51, 51, 51))
                // State sets are matched in order, so the selected entry must come first; a
                // selected label is red and the others are dark grey.
                val states=arrayOf(intArrayOf(android.R.attr.state_selected, android.R.attr.state_enabled), intArrayOf(android.R.attr.state_enabled))
                label.setTextColor(ColorStateList(states, textColor))
                label.text = title
                val tab = tabLayout.newTab()
                tab.customView=labelRoot
                // Only the first tab added is selected on insertion.
                tabLayout.addTab(tab, tabLayout.tabCount == 0)
            }
            // Runs before the listener is registered, so setup triggers no onTabSelected call.
            tabLayout.getTabAt(0)?.select()
            tabLayout.addOnTabSelectedListener(this)
            super.show(0)
        }
    }

    override fun onTabUnselected(tabUnselected:TabLayout.Tab) {
    }

    override fun onTabSelected(tabSelected:TabLayout.Tab) {
        LogUtils.logDebug("onTabSelected "+titles[tabSelected.position]+" "+tabSelected.position)
        viewPager.setCurrentItem(tabSelected.position)
    }

    override fun onTabReselected(tabReselected:TabLayout.Tab) {
    }

    /**
     * Type 0 removes the popup view from its container, type 1 hides the popup, and any other type
     * throws on click.
     */
    internal class RestClickListener(private val type:Int, private val page:GraphicSettingPage):View.OnClickListener {
        override fun onClick(view:View?) {
            when(type) {
                0 -> page.container.removeView(page.view)
                1 -> page.hide()
                else -> throw NullPointerException()
            }
        }
    }
}
