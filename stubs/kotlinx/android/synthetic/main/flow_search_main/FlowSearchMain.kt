/* Stand-in for the removed Kotlin Android Extensions (kotlinx.android.synthetic): the views of layout
   flow_search_main that com/evroro/flow/forum/MainActivity.kt uses, found by the id of the same name. */
package kotlinx.android.synthetic.main.flow_search_main

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.evroro.app.R
import com.evroro.ui.flow.FlowTable

/**
 * Throws on a missing view; the plugin's property gives null.
 */
val Activity.searchBar: View get() = findViewById<View>(R.id.searchBar)!!
val Activity.editText: EditText get() = findViewById<EditText>(R.id.editText)!!
val Activity.table: FlowTable get() = findViewById<FlowTable>(R.id.table)!!
val Activity.addBtn: View get() = findViewById<View>(R.id.addBtn)!!
