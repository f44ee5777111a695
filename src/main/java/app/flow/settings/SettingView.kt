/*
 * Builds one settings page. It inflates flow_setting_view, gives its table a SettingAdapter for
 * the page title with a vertical layout and the default animator, and adds the inflated layout as
 * the only child. table, nodata and adapter are public so TableUpdateAction can switch the empty
 * state and append rows.
 */
package app.flow.settings;

import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.flow.R;

import com.evroro.flow.setting.MainActivity;

class SettingView(title:String, context: MainActivity, attrs: AttributeSet? = null, defStyle:Int = 0):RelativeLayout(context, attrs, defStyle) {
    var root: View
    var table: RecyclerView
    var nodata: RelativeLayout
    var adapter: SettingAdapter
    init {
        root = LayoutInflater.from(context).inflate(R.layout.flow_setting_view, null)
        table = root.findViewById(R.id.table)!!
        nodata = root.findViewById(R.id.nodata)!!
        adapter = SettingAdapter(title, context)
        table.adapter = adapter
        table.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        table.itemAnimator = DefaultItemAnimator()
        addView(root)
    }
}
