/*
 * Drives an edge-swipe-to-close gesture for a Swiper through ViewDragHelper, using the swiper's
 * fields as shared state. A drag is captured only when status is 0 and the touch starts in the
 * left sixth of the content. Capture also hides the soft keyboard. While dragging, the view stays
 * between 0 and the content width, and its position and slide fraction are copied to the swiper.
 * On release the view either settles off the right edge, which fires onSwipe, or springs back to
 * 0.
 */
package app.imageviewer

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.customview.widget.ViewDragHelper
import com.evroro.ui.component.Swiper
import kotlin.math.abs

class SwipeDragCallback(private val swiper: Swiper) : ViewDragHelper.Callback() {

    override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
        // Release velocity is ignored; with a width of 1080, a left of 270 or more closes and
        // anything less springs back.
        if (swiper.contentLeft >= swiper.contentWidth / 4) {
            swiper.dragging = true
            swiper.dragHelper.settleCapturedViewAt(swiper.contentWidth, releasedChild.top)
        } else {
            swiper.dragHelper.settleCapturedViewAt(0, releasedChild.top)
        }
        // Resetting status to 0 lets the next touch be captured again.
        swiper.status = 0
    }

    override fun tryCaptureView(child: View, pointerId: Int): Boolean {
        if (swiper.status != 0) return false
        // Status 1 blocks any further capture until the view is released.
        if (swiper.startX < swiper.contentWidth / 6 && child == swiper.contentView) {
            swiper.status = 1
            val imm = swiper.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(swiper.contentView!!.windowToken, 0)
            return true
        }
        return false
    }

    override fun getViewHorizontalDragRange(child: View): Int {
        return swiper.contentWidth
    }

    override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
        val width = swiper.contentWidth
        // With a width of 1080, a left of -20 becomes 0 and 1200 becomes 1080.
        val checkLeft = if (left < 0) 0 else left
        return if (width > checkLeft) checkLeft else width
    }

    override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
        swiper.slideFraction = abs(left.toFloat() / swiper.contentView!!.width)
        swiper.contentLeft = left
        // onSwipe fires only after a release past the quarter point has set dragging and the view
        // has reached the full width.
        if (swiper.dragging && left == swiper.contentWidth) {
            swiper.callBack?.onSwipe()
        }
    }
}
