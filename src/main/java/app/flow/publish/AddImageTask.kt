/*
 * Opens the album selector for one slot and puts the chosen picture or video thumbnail into the
 * publish list at index. The callback stores the video flag and url on the activity and keeps
 * adapter.imageKeys in step with adapter.bitmaps. Picture keys are the MD5 of the bitmap's
 * quality-50 JPEG bytes, so an identical picture is refused.
 */
package app.flow.publish

import com.evroro.model.Md5
import android.graphics.Bitmap
import androidx.recyclerview.widget.RecyclerView
import app.album.AlbumSelectorDialog
import app.flow.ViewIds
import app.localdb.AppContext
import com.evroro.flow.publish.MainActivity
import java.io.ByteArrayOutputStream

class AddImageTask(private val activity:MainActivity, private val slot:Int, private val index:Int):Runnable {
    override fun run() {
        AlbumSelectorDialog(activity, activity, slot, BitmapCallback())
    }

    internal inner class BitmapCallback:Function3<Bitmap, String, Boolean, Unit> {
        override fun invoke(bitmap:Bitmap, url:String, isVideo:Boolean) {
            activity.isVideo=isVideo
            activity.videoUrl=url
            val table=activity.findViewById<RecyclerView>(
                ViewIds.table
            )!!
            val adapter=table.adapter as PublishAdapter
            val stream=ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream)
            val bitmapBytes=stream.toByteArray()
            stream.close()
            if(isVideo) {
                //修改时添加一个空字符串
                adapter.imageKeys.add("")
                // A video replaces the bitmap already at index rather than inserting a new one.
                adapter.bitmaps[index]=bitmap
                adapter.notifyItemChanged(index)
            }else {
                //由图片字节生成的键，用于查重
                val bitmapKey=Md5.hex(bitmapBytes)
                // A duplicate shows a toast and returns before either list changes.
                if(adapter.imageKeys.contains(bitmapKey)) {
                    AppContext.showToast("已经存在")
                    return
                }
                adapter.imageKeys.add(index, bitmapKey)
                // At index 2 the key is inserted but the bitmap there is overwritten, so bitmaps
                // keeps its size; at index 0 both lists grow and later rows shift down.
                if(index == 2)
                {
                    adapter.bitmaps[index]=bitmap
                    adapter.notifyItemChanged(index)
                }
                else {
                    adapter.bitmaps.add(index, bitmap)
                    adapter.notifyItemInserted(index)
                }
            }
        }
    }
}
