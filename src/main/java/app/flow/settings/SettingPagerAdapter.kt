/*
 * Supplies ViewPager pages, one SettingView for each title in the activity's tabTitles. Pages are
 * cached in the activity's tabPages map by title. A page is built on its first instantiateItem and
 * reused after that. destroyItem only detaches the view, so the map keeps it.
 */
package app.flow.settings;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evroro.flow.setting.MainActivity;

internal class SettingPagerAdapter(context: MainActivity) : PagerAdapter() {

    private var activity:MainActivity
    private var titles:MutableList<String>
    private var pages:MutableMap<String, SettingView>

    init {
        activity = context
        titles = context.tabTitles
        pages = context.tabPages
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun isViewFromObject(view: View, key: Any): Boolean {
        // The key returned by instantiateItem is the page view itself.
        return view == key
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var page = pages.get(titles[position])
        if(page == null){
            page = SettingView(titles[position], activity)
            pages.put(titles[position], page)
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(pages[titles[position]])
    }
}
