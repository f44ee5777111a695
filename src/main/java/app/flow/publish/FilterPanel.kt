/*
 * Shows the host activity's filterItems in a popup list and lets the user change a row through a
 * picker dialog. Every adapter call reads MainActivity.filterItems, so the context must be that
 * activity; view type 0 gives a border row and any other type gives a title/name row. Tapping a
 * title/name row opens the picker chosen by its title. The picker's callback writes the new name
 * back into filterItems and rebinds only that row.
 */
package app.flow.publish

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.datepicker.AgeRangeDialog
import app.datepicker.AreaPickerDialog
import app.datepicker.BasePopup
import app.datepicker.ValuePickerDialog
import app.flow.LayoutIds
import app.flow.ViewIds
import app.imageviewer.SwipeCloseActivity
import com.evroro.flow.publish.MainActivity
import androidx.recyclerview.widget.DefaultItemAnimator

@SuppressLint("InflateParams")
class FilterPanel(parent: Any, activity: SwipeCloseActivity) : BasePopup(parent, activity, LayoutIds.flow_publish_eye) {

    init {
        // Only a popup without a parent popup wires its list and its rest view and shows itself;
        // otherwise construction does none of this.
        if (!hasParentPopup) {
            view.findViewById<RecyclerView>(ViewIds.table)!!.apply {
                setVerticalScrollBarEnabled(false)
                setAdapter(FilterAdapter())
                setLayoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
                setItemAnimator(DefaultItemAnimator())
            }
            view.findViewById<View>(ViewIds.rest)!!.setOnClickListener {
                hide()
            }
            // The soft keyboard is dismissed against the popup container's window token before the
            // panel is shown.
            val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(container.windowToken, 0)
            show()
        }
    }

    inner class FilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            return (context as MainActivity).filterItems[position].type
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                val view = LayoutInflater.from(context).inflate(LayoutIds.ui_home_border, null)
                FilterBorderHolder(view)
            } else {
                val view = LayoutInflater.from(context).inflate(LayoutIds.ui_home_item, null)
                FilterItemHolder(view)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is FilterItemHolder) {
                val title = (context as MainActivity).filterItems[position].title
                val name = (context as MainActivity).filterItems[position].name
                holder.titleView.setText(title)
                holder.nameView.setText(name)
            }
        }

        override fun getItemCount(): Int {
            return (context as MainActivity).filterItems.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        inner class FilterBorderHolder(view: View) : RecyclerView.ViewHolder(view)

        inner class FilterItemHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView = view.findViewById(ViewIds.title)!!
            val nameView: TextView = view.findViewById(ViewIds.name)!!
            val arrowView: ImageView = view.findViewById<ImageView>(ViewIds.arrow)!!.apply {
                setAlpha(1.0f)
            }

            init {
                // The name colour is set once per holder here, not in onBindViewHolder, so every
                // reused row keeps it.
                nameView.setTextColor(Color.rgb(51, 51, 51))
                itemView.setOnClickListener {
                    // The position is read at tap time, and a row being removed or not yet laid
                    // out reports NO_POSITION and is ignored.
                    val index = adapterPosition
                    if (index != RecyclerView.NO_POSITION) {
                        val activity = context as MainActivity
                        val item = activity.filterItems[index]
                        val param = item.title
                        val value = item.name
                        // A row whose title matches none of the three branches does nothing on
                        // tap.
                        when (param) {
                            "地区" -> {
                                // The picker starts from the current name, and its result "不限-不限"
                                // is stored as the plain "不限". notifyItemChanged(index) then
                                // rebinds just this row so it shows the new name.
                                AreaPickerDialog(this@FilterItemHolder, context, "不限", value) { _, name ->
                                    activity.filterItems[index].name = if (name != "不限-不限") name else "不限"
                                    notifyItemChanged(index)
                                }
                            }
                            "年龄" -> {
                                // The age picker uses the same collapse, so "不限-不限" from the range
                                // becomes "不限".
                                AgeRangeDialog(this@FilterItemHolder, context, value) { _, name ->
                                    activity.filterItems[index].name = if (name != "不限-不限") name else "不限"
                                    notifyItemChanged(index)
                                }
                            }
                            "性别" -> {
                                // The picker works on codes, so the current name is mapped to one:
                                // "男" gives "1", "女" gives "2", and anything else, such as "不限",
                                // gives "0".
                                val number = when(value) {
                                    "男" -> "1"
                                    "女" -> "2"
                                    else -> "0"
                                }
                                // The callback maps the chosen code back to a name, and any code
                                // other than "1" or "2" is stored as "不限". Its number parameter
                                // shadows the outer one.
                                ValuePickerDialog(this@FilterItemHolder, context, "不限", param, number) { _, number ->
                                    activity.filterItems[index].name = when(number) {
                                        "1" -> "男"
                                        "2" -> "女"
                                        else -> "不限"
                                    }
                                    notifyItemChanged(index)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
