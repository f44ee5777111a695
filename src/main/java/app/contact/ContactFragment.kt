/*
 * Shows a TabLayout linked to a ViewPager, with one TextView per title as the custom tab view. The
 * root view is built once and reused on later onCreateView calls. Selecting a tab moves the pager
 * to it and enlarges and reddens its title, and unselecting sets the title back to 17sp dark gray.
 */
package app.contact

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

class ContactFragment : Fragment(), TabLayout.OnTabSelectedListener {

    private var rootView: View? = null
    private lateinit var viewPager: ViewPager
    @JvmField val titles = arrayOf("关注")
    @JvmField var tabLayout: TabLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the first inflated hierarchy, so the pager and tab setup below runs only once per
        // fragment instance.
        if (rootView != null) {
            return rootView
        }

        rootView = inflater.inflate(ContactLayoutRes.contact_main, container, false)

        // Must be assigned before tabs are added, because onTabSelected reads this lateinit field.
        viewPager = rootView!!.findViewById(ViewIds.contents)!!
        viewPager.adapter = TabPagerAdapter(this)
        viewPager.currentItem = 0
        viewPager.addOnPageChangeListener(PageChangeListener(this))

        tabLayout = rootView!!.findViewById(ViewIds.tabLayout)
        // The listener is added before the tabs, so when the first tab is added to an empty
        // TabLayout and selected, onTabSelected styles it.
        tabLayout!!.addOnTabSelectedListener(this)
        for (title in titles) {
            // The custom view is a TextView, which the hard cast in onTabSelected relies on.
            tabLayout!!.addTab(tabLayout!!.newTab().setCustomView(TextView(context).apply { text = title }))
        }

        return rootView
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val position = tab.position

        // Skips setCurrentItem when the pager already shows this page.
        if (viewPager.currentItem != position) {
            viewPager.setCurrentItem(position)
        }

        // change title view
        (tab.customView as TextView).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            setTextColor(Color.rgb(211, 61, 61))
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // Safe cast, so a tab without a TextView custom view is left unchanged.
        val title = tab.customView as? TextView

        title?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            it.setTextColor(Color.rgb(51, 51, 51))
        }
    }
}
