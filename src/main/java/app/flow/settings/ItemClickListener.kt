package app.flow.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.TagStore;

// 0: open the item's action panel, 1: add the item as a tag, 2: remove the item's tag
internal class ItemClickListener(private val action:Int, private val holder:SettingAdapter.ViewHolder):View.OnClickListener{
    override fun onClick(v: View?) {
        when(this.action){
            0->{
                val position = holder.adapterPosition
                // Position 0 never opens the panel, so the first row can't be moved or deleted
                // this way.
                if(position != RecyclerView.NO_POSITION && position != 0){
                    SettingsPanel(holder, holder.adapter.activity, ItemActionHandler(holder, position))
                }
            }
            1->{
                val position = holder.adapterPosition
                // The name check means repeated taps never add the same tag twice.
                if(position != RecyclerView.NO_POSITION && TagStore.indexOfTag(holder.adapter.items[position].name) == -1){
                    TagStore.tags.add(holder.adapter.items[position])
                    // The rebind swaps the add button for the delete button.
                    holder.adapter.notifyItemChanged(position)
                }
            }
            2->{
                val position = holder.adapterPosition
                if(position != RecyclerView.NO_POSITION){
                    // The tag's index in TagStore.tags can differ from position, so removal uses the
                    // store index.
                    val index = TagStore.indexOfTag(holder.adapter.items[position].name)
                    if(index != -1){
                        TagStore.tags.removeAt(index)
                        holder.adapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }
}
