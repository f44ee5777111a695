package app.flow.settings;

import app.chat.TagStore;

// 0: move the tag to the top, 1: move it up by one, 2: delete it
internal class ItemActionHandler(private val holder:SettingAdapter.ViewHolder, private val position:Int):(Int)->Unit{
    /**
     * position is the one captured when the panel opened. Index 1 counts as the top because row 0
     * never opens a panel.
     */
    override fun invoke(action: Int) {
        when(action){
            0->{
                // Skipping at the top also keeps position - 1 from reaching row 0.
                if(position != 1){
                    TagStore.tags.add(1, TagStore.tags.removeAt(position))
                    holder.adapter.notifyItemMoved(position, 1)
                }
            }
            1->{
                if(position != 1){
                    TagStore.swapTags(position, position - 1)
                    holder.adapter.notifyItemMoved(position, position - 1)
                }
            }
            2->{
                // Removing by position relies on items and TagStore.tags sharing positions.
                TagStore.tags.removeAt(position)
                holder.adapter.notifyItemRemoved(position)
            }
        }
    }
}
