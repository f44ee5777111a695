/*
 * Offers stored tags as a tappable list for the tag input. Tags are loaded from TagStore in init
 * and ordered by TagComparator. Tapping one copies it into the tag input and hides the history
 * pad.
 */
package app.flow.publish

import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.TagStore
import app.flow.LayoutIds
import app.flow.ViewIds
import com.evroro.flow.publish.MainActivity

class TagHistoryAdapter(private val activity: MainActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val tags = mutableListOf<String>()

    init {
        // Show at most the first five stored tags
        TagStore.loadLocalTags {
            val sorted = it.sortedWith(TagComparator())
            // coerceAtMost keeps the loop within the sorted list: eight stored tags give five
            // rows, and three give three.
            for (i in 0 until sorted.size.coerceAtMost(5)) {
                tags.add(sorted[i].name)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(LayoutIds.flow_publish_history, parent, false)
        return TagHistoryHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TagHistoryHolder) {
            holder.tagView.setText(tags[position])
        }
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class TagHistoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tagView: TextView = view.findViewById(ViewIds.title)!!
        init {
            itemView.setOnClickListener {
                // Taps on a row being removed or not yet laid out are ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    with (activity) {
                        val tag = tags[adapterPosition]
                        // The tag is wrapped in a new Editable for the input, and the cursor is
                        // placed after its last character so typing continues from the end.
                        val editable = Editable.Factory.getInstance().newEditable(tag)
                        findViewById<EditText>(ViewIds.tag_input)!!.text = editable
                        findViewById<EditText>(ViewIds.tag_input)!!.setSelection(editable.length)
                        val pad = findViewById<LinearLayout>(ViewIds.history_pad)!!
                        // Picking a tag closes the history pad, while the tag list itself stays
                        // unchanged.
                        pad.setVisibility(View.GONE)
                    }
                }
            }
        }
    }
}
