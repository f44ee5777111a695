/*
 * Applies a search result to a SettingView. An empty result shows nodata and hides the table.
 * Otherwise rows are appended, not replaced, and the whole list is redrawn.
 */
package app.flow.settings;

import android.view.View;

import app.chat.TagStore;

internal class TableUpdateAction(private val owner:SearchResultListener, private val items: List<TagStore.Tag>):()->Unit{
    override fun invoke() {
        if(items.isEmpty()){
            owner.view.nodata.visibility = View.VISIBLE
            owner.view.table.visibility = View.GONE
        }else {
            owner.view.nodata.visibility = View.GONE
            owner.view.table.visibility = View.VISIBLE
            owner.view.adapter.items.addAll(items)
            owner.view.adapter.notifyDataSetChanged()
        }
    }
}
