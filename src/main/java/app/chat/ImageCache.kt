/*
 * Loads pictures by key for views and callbacks, with one network request per key. load and get go
 * through fetch, which reads the file table first and otherwise queues a waiter in
 * pendingCallbacks. The first waiter posts the url request; UrlResponseHandler leads to download,
 * and DownloadCallback stores the bytes and hands the bitmap to the key's waiters. shape then
 * crops, scales and rounds the bitmap for each waiter.
 */
package app.chat

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.localdb.AppContext
import app.localdb.LocalDb
import com.evroro.model.Net
import okhttp3.Call
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * 图片加载器。图片名(md5)先查表 file；没有时 POST /image?method=url 取下载地址，下载的字节存进表 file，
 * 解码后在主线程交给等待的 ImageView 或回调。
 */
object ImageCache {
    /**
     * The one Loader shared by callers and AvatarLoader.
     */
    @JvmField
    val loader = Loader()

    /** The download under way for each key; set back to null when it ends. */
    @JvmField
    val activeCalls: MutableMap<String, Call?> = mutableMapOf()

    /** Who waits for each key; emptied when its request ends either way. */
    @JvmField
    val pendingCallbacks: MutableMap<String, MutableList<(Bitmap) -> Unit>> = mutableMapOf()

    class Loader {
        /**
         * Shows picture [key] in [view] once the view has its size.
         *
         * @param owner the asker, held weakly. A RecyclerView.Adapter with [tag] >= 0 gets
         * notifyItemChanged(tag) when a downloaded picture comes and then binds it from the cache.
         * @param resize 0 = square cut from the middle, 1 = round (avatars), 2 = whole picture;
         * scaled down to the view's size.
         * @param radius rounded corners in steps of 4 dp.
         * @param tag adapter position to refresh.
         */
        @JvmOverloads
        fun load(owner: Any, view: ImageView, key: String?, resize: Int = 0, radius: Int = 0, tag: Int = -1) {
            // The view remembers what it was last asked to show; an older picture that comes later is not set.
            view.tag = key
            if (key == null || key.isBlank()) {
                view.setImageDrawable(null)
                return
            }
            // Weak references let a pending request outlive an activity or adapter without keeping
            // it in memory; a collected owner simply gets nothing.
            val ownerRef = WeakReference(owner)
            // Before layout the view measures 0 by 0, so the load is posted as an ImageLoadTask to
            // run on a later pass of the main loop.
            if (view.width != 0 && view.height != 0) {
                load(ownerRef, WeakReference<Any>(view), view.width, view.height, key, resize, key, radius, tag)
            } else {
                view.post(ImageLoadTask(WeakReference(view), ownerRef, key, resize, key, radius, tag))
            }
        }

        /** [name] is the view's tag this load was made for. */
        fun load(owner: WeakReference<*>, view: WeakReference<*>, width: Int, height: Int, key: String, resize: Int, name: String, radius: Int, tag: Int) {
            fetch(owner, key, tag) { bitmap ->
                val imageView = view.get() as? ImageView
                // The tag check drops a picture meant for an earlier key, e.g. when a recycled row
                // now shows another key.
                if (imageView != null && imageView.tag == name) {
                    imageView.setImageBitmap(shape(bitmap, width, height, resize, radius))
                }
            }
        }

        /** Hands picture [key] to [callback] instead of a view, unscaled; the other arguments as in [load]. */
        @JvmOverloads
        fun get(owner: Any, callback: (Bitmap) -> Unit, key: String, resize: Int = 0, radius: Int = 0, tag: Int = -1) {
            // Width and height 0 skip scaling in shape, so only the crop and the corners apply.
            fetch(WeakReference(owner), key, tag) { bitmap -> callback(shape(bitmap, 0, 0, resize, radius)) }
        }

        /** Downloads [url], the address of picture [key] (from UrlResponseHandler). */
        fun download(url: String, key: String) {
            activeCalls[key] = Net.http.enqueueBytes(url, null, DownloadCallback(key))
        }

        /** Gives [show] the cached picture now, or queues it until the download comes. */
        private fun fetch(owner: WeakReference<*>, key: String, tag: Int, show: (Bitmap) -> Unit) {
            // The query runs on the calling thread; type 0 matches the rows DownloadCallback
            // writes through upsert.
            val cursor = LocalDb.query("SELECT data FROM " + FileCache.tableName() + " WHERE md5=? AND type=0 LIMIT 1", arrayOf(key))
            val data = if (cursor.moveToFirst()) cursor.getBlob(0) else null
            cursor.close()
            // A blob that fails to decode is treated like a miss and downloaded again.
            val cached = data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            if (cached != null) {
                show(cached)
                return
            }
            val waiting = pendingCallbacks.getOrPut(key) { mutableListOf() }
            waiting.add { bitmap ->
                val requester = owner.get()
                // An adapter asker is refreshed instead of being given the bitmap, so its rebind
                // reads the now-cached picture through load; a collected owner gets neither.
                if (requester is RecyclerView.Adapter<*> && tag >= 0) {
                    requester.notifyItemChanged(tag)
                } else if (requester != null) {
                    show(bitmap)
                }
            }
            // The first waiter sends the key's one request; later ones wait for it.
            if (waiting.size == 1) {
                val form = Net.FormBuilder().add("md5", key).build()
                // UrlResponseHandler implements the raw Function1.
                @Suppress("UNCHECKED_CAST")
                Net.http.enqueueJson(Net.baseUrl + "/image?method=url", form, UrlResponseHandler(key) as (JSONObject?) -> Unit)
            }
        }

        private fun shape(bitmap: Bitmap, width: Int, height: Int, resize: Int, radius: Int): Bitmap {
            var picture = bitmap
            if (resize != 2) {
                val side = minOf(picture.width, picture.height)
                // Example: 800 by 600 gives side 600 and a crop starting at x 100, y 0.
                picture = Bitmap.createBitmap(picture, (picture.width - side) / 2, (picture.height - side) / 2, side, side)
            }
            // Example: that 600 square into a 300 by 200 view gives scale 0.5 and a 300 by 300
            // result. With resize 2, an 800 by 600 picture into 300 by 200 takes min(0.375, 0.333)
            // and becomes 266 by 200. A scale of 1 or more leaves the picture unscaled.
            val scale = if (resize == 2) minOf(width.toFloat() / picture.width, height.toFloat() / picture.height)
                        else maxOf(width, height).toFloat() / picture.width
            if (width > 0 && height > 0 && scale < 1) {
                picture = Bitmap.createScaledBitmap(picture, maxOf(1, (picture.width * scale).toInt()), maxOf(1, (picture.height * scale).toInt()), true)
            }
            // Resize 1 uses half the width, turning the square into a circle; otherwise radius 2
            // at density 3 gives 24 pixels.
            val corner = if (resize == 1) picture.width / 2f else radius * 4 * AppContext.density
            if (corner <= 0) return picture
            val rounded = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // The clamped shader paints the picture inside the rounded rectangle and leaves the
            // corners transparent in the new ARGB_8888 bitmap.
            paint.shader = BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            Canvas(rounded).drawRoundRect(RectF(0f, 0f, picture.width.toFloat(), picture.height.toFloat()), corner, corner, paint)
            return rounded
        }
    }

    /** The feed's photo and avatar views, which load while attached to the window. */
    object AvatarLoader {
        /** A detached view lets go of picture [key]; a load of it still under way no longer shows there. */
        @JvmStatic
        fun load(view: ImageView, key: String) {
            // Only a view still showing key is cleared; the cleared tag makes any pending load for
            // it fail the tag check, so nothing appears later.
            if (view.tag == key) {
                view.tag = null
                view.setImageDrawable(null)
            }
        }

        @JvmStatic
        fun loadForPosition(holder: Any, view: ImageView, key: String, resize: Int, radius: Int, position: Int) {
            // position becomes the adapter tag, so a holder that is an adapter gets
            // notifyItemChanged(position) when the picture arrives.
            loader.load(holder, view, key, resize, radius, position)
        }
    }
}
