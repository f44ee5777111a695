/* Stand-in for the removed Kotlin Android Extensions (kotlinx.android.synthetic): the views of layout
   flow_setting_main that com/evroro/flow/setting/MainActivity.kt uses, found by the id of the same name. */
package kotlinx.android.synthetic.main.flow_setting_main

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.evroro.app.R
import com.google.android.material.tabs.TabLayout

/**
 * Throws if absent; the plugin's property gives null.
 */
val Activity.tabLayout: TabLayout get() = findViewById<TabLayout>(R.id.tabLayout)!!
val Activity.viewPager: ViewPager get() = findViewById<ViewPager>(R.id.viewPager)!!
