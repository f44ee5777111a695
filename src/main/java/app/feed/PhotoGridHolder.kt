/*
 * Sets up tap handling for a feed row. Each image child of photosLayout opens a viewer for the
 * flow entry stored under this row's itemId, and a tap on the whole row starts a detail activity
 * looked up by class name. Both handlers do nothing while the holder has no adapter position.
 */
package app.feed

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.FlowStore
import app.imageviewer.SwipeCloseActivity
import app.photo.viewer.PhotoViewerDialog
import app.video.view.ImageVideoViewer

internal class PhotoGridHolder(
		view: View,
		context: SwipeCloseActivity,
		layoutManager: LinearLayoutManager
) : FeedItemHolder(view, context, layoutManager) {

	init {
		// The holder is stored as the view's tag so it can be retrieved from the view later.
		view.tag = this

		//dynamic view
		val count = photosLayout.childCount
		for (i in 0 until count) {
			val v = photosLayout.getChildAt(i) as ImageView

			v.setOnClickListener {
				if (adapterPosition == RecyclerView.NO_POSITION) {
					return@setOnClickListener
				}
				val id = itemId
				val map: Map<String, String>? = FlowStore.flows[id]
				if (map == null) {
					return@setOnClickListener
				}
				if (map["images"] == null || map["images"]!!.isBlank()) {
					return@setOnClickListener
				}
				// The images field is split on single spaces, so "a.jpg b.jpg" gives two entries,
				// and tapping child i opens the photo viewer at index i.
				val images = map["images"]!!.split(" ").toTypedArray()
				if (map["video"] != null && !map["video"]!!.isBlank()) {
					ImageVideoViewer(context, context, map["video"]!!, images[0])
				} else {
					PhotoViewerDialog(context, context, images, i, null)
				}
			}
			photoViews.add(v)
		}

		//flow点击事件
		view.setOnClickListener(View.OnClickListener {
			if (adapterPosition == RecyclerView.NO_POSITION) {
				return@OnClickListener
			}
			val id = itemId
			val intent = Intent(context, Class.forName("com.evroro.flow.detail.MainActivity"))
			intent.putExtra("id", id)
			context.startActivity(intent)
		})

	}
}
