package app.flow.settings;

import app.chat.TagStore;

internal class AddItemsAction(private val owner:SettingAdapter, private val items: List<TagStore.Tag>):()->Unit{
    override fun invoke() {
        // This appends, so running it twice would duplicate the rows.
        owner.items.addAll(items)
        owner.notifyDataSetChanged()
    }
}
