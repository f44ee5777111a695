/*
 * Runs on the activity to preview entry index of the publish list: the video player for videoUrl
 * when isVideo is set, otherwise a photo viewer holding only that bitmap. Either viewer's callback
 * removes the entry, and the video path also clears videoUrl.
 */
package app.flow.publish

import androidx.recyclerview.widget.RecyclerView
import app.flow.ViewIds
import app.photo.viewer.PhotoViewerDialog
import app.video.view.VideoPlayerView
import com.evroro.flow.publish.MainActivity

class PreviewTask(private val activity: MainActivity, private val index: Int) : Runnable {

    override fun run() {
        activity.apply {
            val table = findViewById<RecyclerView>(ViewIds.table)!!
            val adapter = table.getAdapter() as PublishAdapter
            if (isVideo) {
                VideoPlayerView(this, this, videoUrl) {
                    adapter.removeItem(index)
                    videoUrl = ""
                }
            } else {
                val bitmaps = arrayOf(adapter.bitmaps[index]!!)
                PhotoViewerDialog(this, this, bitmaps, 0) {
                    adapter.removeItem(index)
                }
            }
        }
    }
}
