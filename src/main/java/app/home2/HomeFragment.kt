/*
 * Shows a RecyclerView driven by MenuAdapter. It keeps the nickname, sex, text and first photo key
 * seen at view creation. On each resume it compares them with the current ApiRequests values and
 * refreshes only row 0 when any has changed. The view is built once and reused, so the list and
 * these stored values persist across later onCreateView calls.
 */
package app.home2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ApiRequests

class HomeFragment : Fragment() {
    private var rootView: View? = null
    lateinit var tableView: RecyclerView
    private var nickname = ""
    private var sex = ""
    private var text = ""
    private var photo = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the first inflated view, so the adapter is not rebuilt and the stored values are
        // not reset.
        if (rootView != null) {
            return rootView
        }

        rootView = inflater.inflate(HomeLayoutRes.home_main_view, container, false)

        tableView = rootView!!.findViewById(HomeIdRes.table)!!
        tableView.isVerticalScrollBarEnabled = false
        tableView.adapter = MenuAdapter(this)
        tableView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        tableView.itemAnimator = DefaultItemAnimator()

        // These values are kept so that onResume() can tell whether any of them changed since the last
        // check.
        nickname = ApiRequests.getParam("nickname")
        sex = ApiRequests.getParam("sex")
        text = ApiRequests.getParam("text")
        // Only the first space-separated photo key is tracked.
        photo = ApiRequests.getParam("photos").split(" ")[0]

        return rootView
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, before the change checks.
        tableView.isClickable = true

        var reload = false

        // Each check also stores the new value, so the next resume compares against it. A change
        // in any one of the four fields is enough to trigger a reload.
        if (ApiRequests.getParam("nickname") != nickname) {
            nickname = ApiRequests.getParam("nickname")
            reload = true
        }

        if (ApiRequests.getParam("sex") != sex) {
            sex = ApiRequests.getParam("sex")
            reload = true
        }

        if (ApiRequests.getParam("text") != text) {
            text = ApiRequests.getParam("text")
            reload = true
        }

        // Changes to later photo keys leave reload false.
        if (ApiRequests.getParam("photos").split(" ")[0] != photo) {
            photo = ApiRequests.getParam("photos").split(" ")[0]
            reload = true
        }

        // Only item 0 is redrawn; the other rows are not notified.
        if (reload) {
            (tableView.adapter as MenuAdapter).notifyItemChanged(0)
        }
    }
}
