/*
 * Shows a RecyclerView of photos whose keys come from the space-separated "photos" parameter, read
 * once when the adapter is built. Each row loads its image through ImageCache.loader. Tapping
 * position 0 opens a ProfilePhotoHolder with a ProfileUploadHandler. Tapping any other position
 * opens a PhotoViewerDialog with a PhotoDeleteAction for that key and position.
 */
package app.home.photo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ApiRequests
import app.chat.ImageCache
import app.home2.HomeIdRes
import app.home2.HomeLayoutRes
import app.photo.viewer.PhotoViewerDialog
import app.photo.viewer.ProfilePhotoHolder
import com.evroro.home.photo.MainActivity

class PhotoAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField val photos: MutableList<String> = ArrayList()

    init {
        // Every piece of the split is kept, so consecutive spaces give empty entries that still
        // become rows.
        for (photo in ApiRequests.getParam("photos").split(" ")) {
            photos.add(photo)
        }
    }

    /**
     * Every row uses the same view type and layout.
     */
    override fun getItemViewType(position: Int) = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(HomeLayoutRes.home_photo_item, parent, false)

        return PhotoViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val photoHolder = holder as PhotoViewHolder

        // Passes the adapter, the target view, the key and the row position as tag to the loader.
        ImageCache.loader.load(
            this, photoHolder.image, photos[position], resize = 0, radius = 1, tag = position
        )
    }

    override fun getItemId(position: Int) = position.toLong()

    override fun getItemCount() = photos.size

    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(HomeIdRes.image)!!

        init {
            image.setOnClickListener {
                // A click is ignored while adapterPosition is -1. Any other value is used as the index
                // into photos.
                if (adapterPosition != -1) {
                    // The key at the clicked position is what both branches below act on.
                    val md5 = photos[adapterPosition]

                    // Position 0 is handled apart from the rest; the context must be a
                    // MainActivity, or either cast throws ClassCastException.
                    if (adapterPosition != 0) {
                        PhotoViewerDialog(
                            context as MainActivity,
                            context,
                            arrayOf(md5),
                            0,
                            PhotoDeleteAction(context, md5, adapterPosition)
                        )
                    } else {
                        val holder = ProfilePhotoHolder(
                            context as MainActivity, context, false,
                            ProfileUploadHandler(context, md5)
                        )

                        // Loads the same key into the holder's photoImage view.
                        ImageCache.loader.load(
                            holder, holder.photoImage, md5, resize = 0
                        )
                    }
                }
            }
        }
    }
}
