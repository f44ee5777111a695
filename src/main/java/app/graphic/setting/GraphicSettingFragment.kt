/*
 * Shows one settings tab as a vertical list: a RecyclerView whose GraphicSettingAdapter gets the
 * tab title from the arguments and the hosting ViewActivity.
 */
package app.graphic.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evroro.graphic.view.ViewActivity
import androidx.recyclerview.widget.DefaultItemAnimator

class GraphicSettingFragment:Fragment() {
    private var recyclerView:RecyclerView? = null
    private var adapter:GraphicSettingAdapter? = null
    private var layoutManager:LinearLayoutManager? = null
    override fun onCreateView(inflater:LayoutInflater,
                              container:ViewGroup?,
                              savedInstanceState:Bundle?):View? {
        // The list is built once per fragment, and later calls return the same view; if there is
        // no context on the first call, null is returned.
        if(recyclerView == null && context != null) {
            val bundle=arguments
            var title="常规"
            if(bundle != null) {
                // Missing arguments or a missing title key both leave 常规.
                val argTitle=bundle.getString("title", "常规")
                if(argTitle != null) {
                    title = argTitle
                }
            }
            recyclerView=RecyclerView(context!!)
            // The cast fails with ClassCastException unless the host activity is a ViewActivity.
            adapter = GraphicSettingAdapter(title, (context as ViewActivity))
            layoutManager= LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
            recyclerView!!.setAdapter(adapter)
            recyclerView!!.setLayoutManager(layoutManager)
            recyclerView!!.setItemAnimator(DefaultItemAnimator())
        }
        return recyclerView
    }
    override fun onDetach() {
        super.onDetach()
    }
}
