/*
 * Runs a tabbed settings screen where a TabLayout and a ViewPager are kept in step. Tabs are built
 * from tabTitles as custom TextViews, and selecting one moves the pager and restyles the text.
 * SettingPagerAdapter and TabPageChangeListener both receive this activity, and tabPages caches
 * each page's SettingView by title so refreshes and search results can reach it. A search started
 * from toggle adds a third "搜索" tab once and loads results into that page. On destroy, the
 * TagStore tag list is compared with the stored id list, and the full list plus the added and
 * removed ids are posted to the server.
 */
package com.evroro.flow.setting

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.evroro.model.Net
import app.chat.CategoryListCallback
import app.chat.TagStore
import core.app.flow.R
import app.flow.settings.SettingPagerAdapter
import app.flow.settings.SettingView
import app.flow.settings.SearchResultListener
import app.flow.settings.TabPageChangeListener
import app.imageviewer.SwipeCloseActivity
import app.datepicker.SearchDialog
import kotlinx.android.synthetic.main.flow_setting_main.*

class MainActivity : SwipeCloseActivity(R.layout.flow_setting_main), TabLayout.OnTabSelectedListener {

    // The order here is the tab order: onTabSelected maps a position to a title by index, and
    // toggle appends a third entry only while the size is 2.
    var tabTitles = mutableListOf("我的", "热门") // 2个基础标签的集合
    // Looked up by title; when an entry is absent, the refresh in onTabSelected and the search in
    // toggle quietly do nothing.
    val tabPages = mutableMapOf<String, SettingView>() // 按标签名缓存的列表视图

    @SuppressLint("InflateParams")
    fun createTab(text: String, selected: Boolean): TabLayout.Tab {
        // The selected style (20dp, red) and the unselected style (17dp, dark gray) must match the
        // values in onTabSelected and onTabUnselected, or tabs change look on their first switch.
        val newTab = tabLayout.newTab()
        val tabView = TextView(this)
        if (selected) {
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            tabView.setTextColor(Color.rgb(211, 61, 61))
        } else {
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            tabView.setTextColor(Color.rgb(0x33, 0x33, 0x33))
        }
        tabView.text = text
        newTab.customView = tabView
        return newTab
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Passing false jumps straight to the page instead of scrolling through the pages in
        // between.
        viewPager.setCurrentItem(tab.position, false)

        val title = tabTitles[tab.position]
        tabPages[title]?.adapter?.notifyDataSetChanged()
        (tab.customView as TextView).run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            setTextColor(Color.rgb(0xd3, 0x3d, 0x3d))
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // Unlike onTabSelected, a tab without a TextView is just skipped here.
        val textView = tab.customView as? TextView
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            textView.setTextColor(Color.rgb(0x33, 0x33, 0x33))
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        for ((index, title) in tabTitles.withIndex()) {
            tabLayout.run {
                // Only index 0 starts with the selected style.
                val tab = createTab(title, index == 0)
                addTab(tab)
            }
        }
        // The listener is added only afterwards, so this select does not run onTabSelected; the
        // pager is put on page 0 explicitly below.
        tabLayout.getTabAt(0)?.select()

        tabLayout.addOnTabSelectedListener(this)
        viewPager.adapter = SettingPagerAdapter(this)
        viewPager.currentItem = 0
        viewPager.addOnPageChangeListener(TabPageChangeListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()

        // 对比当前标签与原有标签，提交新增和删除的标签
        val newTagIds: MutableList<Long> = ArrayList()
        // Ids are collected as space-separated text, and the trailing space is trimmed before
        // sending.
        var add = ""
        var del = ""
        // Starting at 1 leaves the first tag out of every list sent. For example, tags with ids
        // [x, 5, 7] and tagIds [5, 9] give data "5 7", add "7", and del "9".
        for (i in 1 until TagStore.tags.size) {
            val tag = TagStore.tags[i]
            newTagIds.add(tag.id)
            if (!TagStore.tagIds.contains(tag.id)) {
                add += tag.id.toString() + " "
            }
            // Removing each matched id leaves in tagIds only the ids no longer present, and those
            // become the deletions.
            TagStore.tagIds.remove(tag.id)
        }
        for (i in 0 until TagStore.tagIds.size) {
            del += TagStore.tagIds[i].toString() + " "
        }
        // Replacing the stored ids makes the next comparison start from the list just sent.
        TagStore.tagIds = newTagIds
        val form = Net.FormBuilder()
        form.add("data", newTagIds.joinToString(" "))
        form.add("add", add.trim())
        form.add("del", del.trim())

        Net.http.enqueueJson("${Net.baseUrl}/forum?method=save", form.build(), null)
    }

    fun toggle(v: View) {
        // Blank names are ignored, so no tab is added and no request is sent for them.
        SearchDialog(this, this) { name: String ->
            if (name.isNotBlank()) {
                // Only the first search creates the tab; later searches reuse position 2.
                if (tabTitles.size == 2) {
                    tabTitles.add("搜索")

                    tabLayout.addTab(createTab("搜索", false))
                    val adapter = viewPager.adapter as SettingPagerAdapter
                    adapter.notifyDataSetChanged()
                }
                // Selecting position 2 runs onTabSelected, which moves the pager to the search
                // page.
                tabLayout.getTabAt(2)?.select()

                // If no view is cached yet for "搜索", the search request is not sent.
                val view = tabPages["搜索"]
                if (view != null) {
                    val updater = SearchResultListener(view)
                    Net.http.enqueueJson("${Net.baseUrl}/forum?method=search", Net.FormBuilder().run {
                        add("name", name)
                        build()
                    }, CategoryListCallback(updater))
                }
            }
        }
    }

}
