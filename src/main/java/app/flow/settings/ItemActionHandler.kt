package app.flow.settings;

import app.chat.TagStore;

// 0: move the tag to the top, 1: move it up by one, 2: delete it
internal class ItemActionHandler(private val holder:SettingAdapter.ViewHolder, private val p:Int):(Int)->Unit{
    /**
     * p is the position captured when the panel opened. Index 1 counts as the top because row 0
     * never opens a panel.
     */
    override fun invoke(action: Int) {
        when(action){
            0->{
                // Skipping at the top also keeps p - 1 from reaching row 0.
                if(p != 1){
                    TagStore.tags.add(1, TagStore.tags.removeAt(p))
                    holder.adapter.notifyItemMoved(p, 1)
                }
            }
            1->{
                if(p != 1){
                    TagStore.swapTags(p, p - 1)
                    holder.adapter.notifyItemMoved(p, p - 1)
                }
            }
            2->{
                // Removing by p relies on items and TagStore.tags sharing positions.
                TagStore.tags.removeAt(p)
                holder.adapter.notifyItemRemoved(p)
            }
        }
    }
}
