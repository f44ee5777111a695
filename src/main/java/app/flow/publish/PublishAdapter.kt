/*
 * Drives the publish screen's media grid from bitmaps and imageKeys, with the null slot shown as
 * an add button. Tapping an image posts a PreviewTask, tapping the add button posts an
 * AddImageTask, and tapping delete calls removeItem, which keeps the two lists in step and the add
 * button last. Both posts first dismiss the keyboard and wait 100 ms if it was open.
 */
package app.flow.publish

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.flow.LayoutIds
import app.flow.ViewIds
import app.localdb.AppContext
import com.evroro.flow.publish.MainActivity

/**
 * The list keeps one null entry at the end of bitmaps as the add button. imageKeys runs parallel to
 * bitmaps for the image entries only, so imageKeys is one shorter than bitmaps while the add button is
 * present.
 */
class PublishAdapter(private val activity: MainActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val bitmaps: MutableList<Bitmap?> = mutableListOf(null)
    val imageKeys: MutableList<String> = mutableListOf()

    override fun getItemViewType(position: Int): Int {
        // The null add-button slot is view type 0, and every bitmap is type 1.
        return if (bitmaps[position] == null) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            // The parent supplies the layout params, but the view is not attached, because
            // RecyclerView attaches it itself.
            val view = LayoutInflater.from(activity).inflate(LayoutIds.flow_publish_btn, parent, false)
            AddButtonHolder(view)
        } else {
            val view = LayoutInflater.from(activity).inflate(LayoutIds.flow_publish_item, parent, false)
            ImageViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageViewHolder) {
            holder.photoView.setImageBitmap(bitmaps[position])
            // A blank key marks a video entry, which shows the video badge. Any other key hides
            // it.
            if (imageKeys[position].isBlank()) {
                holder.videoView.setVisibility(View.VISIBLE)
            } else {
                holder.videoView.setVisibility(View.GONE)
            }
        }
    }

    override fun getItemCount(): Int {
        return bitmaps.size
    }

    /**
     * Ids are plain positions, so they shift whenever an entry is removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun removeItem(position: Int) {
        // When every slot was filled, the add button slot has to come back at the end
        if (imageKeys.size == bitmaps.size) {
            imageKeys.removeAt(position)
            bitmaps.removeAt(position)
            bitmaps.add(null)
            // For example, take bitmaps [a, b, c] with three keys. Removing position 2 leaves [a,
            // b, null], so the last row only changes from image to button. Removing position 0
            // leaves [b, c, null], which is a removal at 0 and an insertion at 2.
            if (position == bitmaps.size - 1) {
                notifyItemRangeChanged(position, 1)
            } else {
                notifyItemRangeRemoved(position, 1)
                notifyItemInserted(bitmaps.size - 1)
            }
        } else {
            // With the add button already present, the entry and its row simply go, and the button
            // moves up one place.
            imageKeys.removeAt(position)
            bitmaps.removeAt(position)
            notifyItemRangeRemoved(position, 1)
        }
    }

    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photoView: ImageView = view.findViewById(ViewIds.photo)!!
        val videoView: ImageView = view.findViewById(ViewIds.video)!!
        val deleteView: ImageView = view.findViewById(ViewIds.delete)!!

        init {
            // The photo is clipped to the outline supplied by AppContext.outlineProvider().
            photoView.setOutlineProvider(AppContext.outlineProvider())
            photoView.setClipToOutline(true)
            photoView.setOnClickListener {
                // A holder reports RecyclerView.NO_POSITION while it is being removed
                // or is not yet laid out.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // The preview is posted 100 ms later when the keyboard was open, and at once
                    // otherwise. The position is captured now, when posting, not when the task
                    // runs.
                    var delay = 0L
                    if (activity.isKeyboardOpen()) {
                        delay = 100
                        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        manager.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
                    }
                    activity.window.decorView.postDelayed(PreviewTask(activity, adapterPosition), delay)
                }
            }
            deleteView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    removeItem(adapterPosition)
                }
            }
        }
    }

    inner class AddButtonHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return
            } else {
                // Mode 2 is sent when the add button sits at position 0, meaning the list holds no
                // entries yet, and mode 1 otherwise.
                val mode = if (adapterPosition == 0) 2 else 1
                var delay = 0L
                if (activity.isKeyboardOpen()) {
                    delay = 100
                    val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    manager.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
                }
                activity.window.decorView.postDelayed(AddImageTask(activity, mode, adapterPosition), delay)
            }
        }
    }
}
