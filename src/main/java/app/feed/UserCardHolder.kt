/*
 * Binds a feed row that has a profile header, with nickname, sex, vip and profile views looked up
 * once, above the photo grid. Each image child opens a viewer for the flow stored under this row's
 * itemId, and a video is shown when one is present. Tapping the row starts a detail activity by
 * class name.
 */
package app.feed

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.FlowStore
import app.core.main.R
import app.imageviewer.SwipeCloseActivity
import app.photo.viewer.PhotoViewerDialog
import app.video.view.ImageVideoViewer

internal class UserCardHolder(
		view: View,
		context: SwipeCloseActivity,
		layoutManager: LinearLayoutManager
) : FeedItemHolder(view, context, layoutManager) {

	// 个人卡片控件
	lateinit var nicknameView: TextView
	lateinit var sexIcon: ImageView
	lateinit var vipIcon: ImageView
	lateinit var profileIcon: ImageView

	init {
		view.tag = this
		// These casts throw if an id is missing from the row layout or refers to a different view
		// type.
		nicknameView = view.findViewById<View>(R.id.nickname) as TextView
		sexIcon = view.findViewById<View>(R.id.sex) as ImageView
		vipIcon = view.findViewById<View>(R.id.vip) as ImageView
		profileIcon = view.findViewById<View>(R.id.profile) as ImageView

		//处理图片点击事件
		val count = photosLayout.childCount
		for (i in 0 until count) {
			val v = photosLayout.getChildAt(i) as ImageView
			v.setOnClickListener {
				// A recycled or removed holder reports NO_POSITION, so taps made then are ignored.
				if (adapterPosition == RecyclerView.NO_POSITION) {
					return@setOnClickListener
				}
				val id = itemId
				val map: Map<String, String>? = FlowStore.flows[id]
				if (map == null) {
					return@setOnClickListener
				}
				if (map["images"] == null || map["images"].isNullOrBlank()) {
					return@setOnClickListener
				}
				val images = map["images"]!!.split(" ").toTypedArray()
				if (map["video"] != null && !map["video"].isNullOrBlank()) {
					// With a video, only images[0] is passed, and the tapped index i is used only
					// by the photo viewer.
					ImageVideoViewer(context, context, map["video"]!!, images[0])
				} else {
					PhotoViewerDialog(context, context, images, i, null)
				}
			}
			photoViews.add(v)
		}

		//flow点击事件
		view.setOnClickListener(View.OnClickListener {
			if (adapterPosition == RecyclerView.NO_POSITION) return@OnClickListener
			val id = itemId
			val intent = Intent(context, Class.forName("com.evroro.flow.detail.MainActivity"))
			intent.putExtra("id", id)
			context.startActivity(intent)
		})
	}
}
