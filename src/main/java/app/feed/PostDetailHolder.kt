/*
 * Fills the post detail layout from a post's string map: the text, a line of visit, comment and
 * like counts with an optional tag, a video marker, and as many square photo tiles as the layout
 * holds. Tapping a tile opens PhotoViewerDialog at that image, or ImageVideoViewer for the video
 * when the post has one.
 */
package app.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.ImageCache
import app.localdb.AppContext
import app.core.main.R
import app.imageviewer.SwipeCloseActivity
import app.photo.viewer.PhotoViewerDialog
import app.video.view.ImageVideoViewer

internal class PostDetailHolder(
		group: ViewGroup,
		var data: Map<String, String>,
		var context: SwipeCloseActivity
) {
	/**
	 * With attachToRoot true, inflate returns group, so itemView is group and the lookups below
	 * search all of it.
	 */
	val itemView: View = LayoutInflater.from(context).inflate(R.layout.ui_flow_view, group, true)
	/* 文本控件 */
	var messageView: TextView = itemView.findViewById(R.id.msg)!!
	var infoView: TextView = itemView.findViewById(R.id.info)!!
	var tagIcon: ImageView = itemView.findViewById(R.id.tag)!!
	var videoIcon: ImageView = itemView.findViewById(R.id.video)!!

	/* 图片控件 */
	var padLayout: RelativeLayout = itemView.findViewById(R.id.pad)!!
	var photosLayout: LinearLayout = itemView.findViewById(R.id.photos)!!
	/**
	 * Holds the tiles in layout child order, so tile i shows images[i] and opens the viewer at
	 * index i.
	 */
	var photoViews: MutableList<ImageView> = mutableListOf()

	init {
		//处理图片点击事件
		val count = photosLayout.childCount
		// Every child of photos must be an ImageView, or the cast below throws.
		for (i in 0 until count) {
			val v = photosLayout.getChildAt(i) as ImageView
			v.setOnClickListener {
				// Reads this.data at tap time, so a reassigned data is used; a missing images key
				// ends the tap.
				val images = (this.data["images"] ?: return@setOnClickListener).split(" ").toTypedArray()
				// With a video, only the first image is passed along with it, and the tapped index
				// is not used.
				if (this.data["video"].isNullOrBlank()) PhotoViewerDialog(this.context, this.context, images, i, null)
				else ImageVideoViewer(this.context, this.context, this.data["video"]!!, images[0])
			}
			photoViews.add(v)
		}

		/* -----------------------------------[ 显示数据 ]---------------------------------------- */
		//显示文本和观看评论点赞数
		messageView.text = data["text"]
		// A blank or missing tag hides the tag icon and leaves the tag out of the info line.
		if (data["tag"].isNullOrBlank()) {
			tagIcon.visibility = View.GONE
			// A missing count is concatenated as the text null.
			infoView.text = (data["visit"] + "看过" + "  ⋅  " + data["comment"] + "评论" + "  ⋅  " + data["good"] + "点赞")
		}
		else {
			tagIcon.visibility = View.VISIBLE
			infoView.text = (data["tag"] + "  ⋅  " + data["visit"] + "看过" + "  ⋅  " + data["comment"] + "评论" + "  ⋅  " + data["good"] + "点赞")
		}
		//video
		if (data["video"].isNullOrBlank()) videoIcon.visibility = View.GONE
		else videoIcon.visibility = View.VISIBLE

		//显示图片
		if (!data["images"].isNullOrBlank()) {
			val images = data["images"]?.split(" ") ?: listOf()
			var width = 0 //布局宽高
			// One image gets a half-width tile, and two or more get third-width tiles.
			when (images.size) {
				0 -> padLayout.visibility = View.GONE

				//矩形显示一张图片
				1 -> {
					padLayout.visibility = View.VISIBLE
					// At 1080px and density 3: (1080 - 90) / 2 = 495px for one image; three
					// columns give (1080 - 102) / 3 = 326px.
					width = (AppContext.screenWidth - 30 * AppContext.density).toInt() / 2
				}

				//多图
				else -> {
					padLayout.visibility = View.VISIBLE
					width = (AppContext.screenWidth - 34 * AppContext.density).toInt() / 3
				}
			}
			//设置图片控件的宽高，显示和隐藏
			for (i in photoViews.indices) {
				photoViews[i].layoutParams.width = width
				photoViews[i].layoutParams.height = width
				// Tiles past the image count are hidden, and images beyond the tile count are not
				// shown.
				if (images.size > i) {
					photoViews[i].visibility = View.VISIBLE
					ImageCache.loader.load(this, photoViews[i], images[i])
				} else photoViews[i].visibility = View.GONE
			}
		}
	}
}
