/*
 * Lets the user pick a profile photo through an album picker and hands the chosen Bitmap to
 * onPhotoSelected after hiding this popup. With hasImage true, init hides the popup at once and
 * opens the picker; otherwise it lays out a square preview and a choose button and opens the
 * picker on tap. Nothing runs when hasParentPopup is true.
 */
package app.photo.viewer

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import app.localdb.AppContext
import app.animation.LayoutRes
import app.animation.ViewIds
import app.album.AlbumSelectorDialog
import app.datepicker.BasePopup
import app.imageviewer.SwipeCloseActivity

class ProfilePhotoHolder(
    parent: Any,
    context: SwipeCloseActivity,
    hasImage: Boolean,
    var onPhotoSelected: (Bitmap) -> Unit
) : BasePopup(parent, context, LayoutRes.ui_photo_profile) {
    var photoImage: ImageView
    var chooseImage: ImageView

    init {
        photoImage = view.findViewById(ViewIds.image)!!
        chooseImage = view.findViewById(ViewIds.choose)!!

        if (!hasParentPopup) {
            if (hasImage) {
                // open the album picker straight away, without showing this popup
                hide(true)
                AlbumSelectorDialog(context, context, 0) { bitmap, _, _ ->
                    hide()
                    this.onPhotoSelected(bitmap)
                }
            } else {
                // The preview becomes a screen-width square; its top margin is a third of the
                // spare height, and the button's bottom margin is half of the lower two thirds
                // minus 56 density units, e.g. 1920x1080 at density 2 gives top 280 and bottom
                // (560 - 112) / 2 = 224.
                with(photoImage.layoutParams) {
                    width = AppContext.screenWidth
                    height = AppContext.screenWidth
                }
                (photoImage.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    (AppContext.screenHeight - AppContext.screenWidth) / 3

                (chooseImage.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                    ((AppContext.screenHeight - AppContext.screenWidth) * 2 / 3 - 56 * AppContext.density).toInt() / 2

                chooseImage.setOnClickListener {
                    AlbumSelectorDialog(this, context, 0) { bitmap, _, _ ->
                        hide()
                        this.onPhotoSelected(bitmap)
                    }
                }
                show(1)
            }
        }
    }
}
