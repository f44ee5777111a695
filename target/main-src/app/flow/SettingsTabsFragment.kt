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

class SettingsTabsFragment : Fragment(), TabLayout.d{

    lateinit var tabPager : ViewPager
    lateinit var settingButton : ImageView
    lateinit var rootView : View
    lateinit var navBar : TabLayout
    val tabTitles = ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // The view is inflated once, and later calls return the same rootView.
        if ( this::rootView.isInitialized ) {
            return rootView
        }
        rootView = inflater.inflate(LayoutIds.flow_main_view, group, false)

        settingButton = rootView.findViewById(ViewIds.setting)
        settingButton.setOnClickListener {
            startActivity(Intent(k(), MainActivity::class.java))
        }

        tabPager = rootView.findViewById(ViewIds.contents)
        // The adapter is given tabTitles, which y() clears and refills.
        tabPager.setAdapter(TabPagerAdapter(childFragmentManager, tabTitles))
        tabPager.a(TabPageListener(this))

        navBar = rootView.findViewById(ViewIds.tabLayout)
        // register this fragment as tab listener only once
        if (!navBar.F.contains(this)) {
            navBar.F.add(this)
        }
        return rootView
    }

    override fun b(tab: TabLayout.g) {
        // The pager moves only when currentItem differs, so a selection that came from the pager
        // doesn't set it again.
        if ( tabPager.currentItem != tab.d )
            tabPager.setCurrentItem(tab.d)

        // tab.e must be a TextView here or the cast throws. The handler below tolerates other
        // views.
        val tabView = tab.e as TextView
        // This selected style (20sp, red) must match the style y() gives when rebuilding tabs.
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        tabView.setTextColor(Color.rgb(211, 61, 61));
    }

    override fun a(tab: TabLayout.g) {
        val tabView = tab.e as? TextView
        tabView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        tabView?.setTextColor(Color.rgb(51, 51, 51));
    }

    override fun c(tab: TabLayout.g) {
    }

    override fun x() {
        super.x()
    }

    override fun y() {
        super.y()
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
            tabTitles.clear()
            TagStore.tags.forEach {
                tabTitles.add(it.name)
            }
            tabPager.adapter?.b()
            tabPager.setCurrentItem(0)
            navBar.e()
            TagStore.tags.forEach {
                val title = it.name
                val selected = tabTitles.size == 1
                val tab = navBar.newTab()
                val tabView = TextView(k())
                if (selected) {
                    tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                    tabView.setTextColor(Color.rgb( 211, 61, 61));
                } else {
                    tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                    tabView.setTextColor(Color.rgb( 51, 51, 51))
                }
                tabView.text = title
                tab.e = tabView
                tab.b()
                navBar.a(tab, navBar.b_3.isEmpty())
            }
            // The ?. covers a null result, as when there are no tags.
            navBar.b(0)?.a()
        }
    }
}
