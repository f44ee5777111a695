/*
 * Feeds tag rows to a RecyclerView, with the list and the row behaviour chosen by the type string.
 * For "我的" the list is TagStore.tags itself, so store edits and list positions stay the same. For
 * "热门" the list starts empty, and a network result is later appended through AddItemsAction posted
 * to AppContext.instance. Other types stay empty until TableUpdateAction appends search results.
 * Holders attach ItemClickListener actions that read TagStore when rows are bound.
 */
package app.flow.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.CategoryListCallback;
import app.chat.TagStore;
import app.flow.R;
import app.localdb.AppContext;

import com.evroro.flow.setting.MainActivity;
import com.evroro.model.Net;

class SettingAdapter (var type: String, val activity: MainActivity):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class ViewHolder(v: View) :RecyclerView.ViewHolder(v){
        internal var  titleView:TextView
        internal var  addButton:RelativeLayout
        internal var  deleteButton:RelativeLayout
        // the adapter this holder is bound to
        internal val adapter: SettingAdapter
            get() = this@SettingAdapter
        init {
            titleView = v.findViewById(R.id.title)!!
            addButton = v.findViewById(R.id.add)!!
            deleteButton = v.findViewById(R.id.del)!!
            // For "我的" a click anywhere on the row opens the action panel. Other types use the add
            // and delete buttons instead.
            when(type){
                "我的"-> v.setOnClickListener(ItemClickListener(0, this))
                else->{
                    addButton.setOnClickListener(ItemClickListener(1, this))
                    deleteButton.setOnClickListener(ItemClickListener(2, this))
                }
            }
        }
    }

    var items:MutableList<TagStore.Tag> = mutableListOf()

    init {
        // Any type other than these two keeps the empty list created above.
        when(type){
            "我的"-> items = TagStore.tags
            "热门"-> {
                val body = Net.FormBuilder().build()
                // The callback's tags are handed to AppContext.instance, so the list is changed
                // only in that posted action.
                Net.http.enqueueJson("${Net.baseUrl}/forum?method=hot", body, CategoryListCallback{
                    AppContext.instance.post(AddItemsAction(this, it))
                })
            }
        }
    }

    override fun onCreateViewHolder(vg: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(activity).inflate(R.layout.flow_setting_item, vg, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        val title = items[position].name
        (vh as ViewHolder).titleView.text = title
        when(type){
            "热门", "搜索"->{
                // Exactly one button shows: add while the title is absent from TagStore, delete
                // once it is there.
                val index = TagStore.indexOfTag(title)
                vh.addButton.visibility = if(index == -1) View.VISIBLE else View.GONE
                vh.deleteButton.visibility = if(index == -1) View.GONE else View.VISIBLE
            }
            else->{
                vh.addButton.visibility = View.GONE
                vh.deleteButton.visibility = View.GONE
            }
        }
    }

    override fun getItemCount() = items.size
    override fun getItemId(position: Int) = position.toLong()
    override fun getItemViewType(position: Int) = 0
}
