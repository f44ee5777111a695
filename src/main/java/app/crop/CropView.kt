/*
 * Shows a bitmap in a popup and lets the user pan it behind a square crop window, drawn by a
 * centre mask view and four mask views around it. The init block sizes the image view from the
 * screen and the bitmap's shape, and fits the bitmap with a matrix. It then starts an AnimatorSet
 * whose CropAnimListener instances resize the mask views toward a square of side cropWidth. Touch
 * events call translateImage, which redraws the matrix from scale plus the stored offsetX or
 * offsetY. Only ACTION_UP writes a new offset back.
 */
package app.crop

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.animation.LayoutRes
import app.animation.ViewIds
import app.datepicker.BasePopup
import app.imageviewer.SwipeCloseActivity
import app.localdb.AppContext

@SuppressLint("ClickableViewAccessibility")
class CropView internal constructor(
	parent: Any,
	context: SwipeCloseActivity,
	@JvmField val bitmap: Bitmap,
	@JvmField val onComplete: (Bitmap) -> Unit,
) : BasePopup(parent, context, LayoutRes.ui_album__profile_viewer) {
	private lateinit var chooseButton: ImageView
	private lateinit var imageView: ImageView
	private lateinit var maskView: ImageView
	private lateinit var maskTop: View
	private lateinit var maskBottom: View
	private lateinit var maskLeft: View
	private lateinit var maskRight: View
	private lateinit var animatorSet: AnimatorSet

	/**
	 * Raw screen coordinates from ACTION_DOWN; each drag delta is measured against them.
	 */
	private var downX = 0F
	private var downY = 0F
	/**
	 * Stored translation of the scaled bitmap in image view pixels; only the axis chosen by the
	 * bitmap's orientation ever changes.
	 */
	@JvmField var offsetX = 0F
	@JvmField var offsetY = 0F
	/**
	 * Image view pixels per bitmap pixel, set once in init and reused by every redraw.
	 */
	@JvmField var scale = 0F
	/**
	 * Side of the square crop window; cropWidth and cropHeight are always set to the same value.
	 */
	private var cropWidth = 0
	private var cropHeight = 0

	/**
	 * Views, sizing, the touch listener and the animation are set up only when hasParentPopup is
	 * false; otherwise the lateinit fields stay unset and the getters below throw.
	 */
	init {
		if (!hasParentPopup) {
			chooseButton = view.findViewById(ViewIds.choose)!!
			imageView = view.findViewById(ViewIds.image)!!
			imageView.setImageBitmap(bitmap)
			maskTop = view.findViewById(ViewIds.maskTop)!!
			maskBottom = view.findViewById(ViewIds.maskBottom)!!
			maskLeft = view.findViewById(ViewIds.maskLeft)!!
			maskRight = view.findViewById(ViewIds.maskRight)!!
			maskView = view.findViewById(ViewIds.mask)!!

			animatorSet = AnimatorSet()
			val screenHeight = AppContext.screenHeight - AppContext.statusBarHeight
			val screenWidth = AppContext.screenWidth
			val imageViewWidth: Int
			val imageViewHeight: Int
			// Landscape and square bitmaps: the height is 90% of screen width and the width
			// follows the aspect ratio, capped at screen width. A usable screen of 1080x2000 and a
			// 2000x1000 bitmap give height 972 and width 1944, capped to 1080.
			if (bitmap.width >= bitmap.height) {
				imageViewHeight = (screenWidth * 0.9F).toInt()
				imageViewWidth = (imageViewHeight * 1F * bitmap.width / bitmap.height).toInt().run { if (this > screenWidth) screenWidth else this }
				cropWidth = imageViewHeight
				cropHeight = imageViewHeight
				// The mask starts full width and 80% of the image height (777), with top and
				// bottom masks of (2000 - 777) / 2 = 611 and side masks of 0, so the window begins
				// as a wide strip.
				maskView.layoutParams.width = screenWidth
				maskView.layoutParams.height = (imageViewHeight * 0.8F).toInt()
				(chooseButton.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = ((((screenHeight - screenWidth) / 2).toFloat() - 80 * AppContext.density) / 2).toInt()
				maskTop.layoutParams.height = (screenHeight - maskView.layoutParams.height) / 2
				maskBottom.layoutParams.height = (screenHeight - maskView.layoutParams.height) / 2
				maskLeft.layoutParams.width = (screenWidth - maskView.layoutParams.width) / 2
				maskRight.layoutParams.width = (screenWidth - maskView.layoutParams.width) / 2

				// All six animators run together and end at the square; in the example the mask
				// goes from 1080x777 to 972x972, top and bottom from 611 to 514, and sides from 0
				// to 54.
				animatorSet.playTogether(
					ValueAnimator.ofInt(maskView.layoutParams.width, cropWidth).apply { addUpdateListener(CropAnimListener(CropAnimListener.View.Mask_Width, this@CropView)) },
					ValueAnimator.ofInt(maskView.layoutParams.height, cropHeight).apply { addUpdateListener(CropAnimListener(CropAnimListener.View.Mask_Height, this@CropView)) },
					ValueAnimator.ofInt(maskTop.layoutParams.height, (screenHeight - cropHeight) / 2).apply { addUpdateListener(CropAnimListener(CropAnimListener.View.Mask_Top, this@CropView)) },
					ValueAnimator.ofInt(maskBottom.layoutParams.height, (screenHeight - cropHeight) / 2).apply { addUpdateListener(CropAnimListener(CropAnimListener.View.Mask_Bottom, this@CropView)) },
					ValueAnimator.ofInt(maskLeft.layoutParams.width, (screenWidth - cropWidth) / 2).apply { addUpdateListener(CropAnimListener(CropAnimListener.View.Mask_Left, this@CropView)) },
					ValueAnimator.ofInt(maskRight.layoutParams.width, (screenWidth - cropWidth) / 2).apply { addUpdateListener(CropAnimListener(CropAnimListener.View.Mask_Right, this@CropView)) }
				)
			} else {
				// Portrait bitmaps: the width is 90% of screen width and the height follows the
				// aspect ratio, capped at the usable screen height; a 1000x2000 bitmap on the same
				// screen gives 972x1944.
				imageViewWidth = (screenWidth * 0.9F).toInt()
				imageViewHeight = ((imageViewWidth * 1F * bitmap.height / bitmap.width).toInt()).run { if (this > screenHeight) screenHeight else this }
				cropWidth = imageViewWidth
				cropHeight = imageViewWidth
				// The mask starts at 80% of the image width (777) and at min(80% of the screen
				// height, image height) = min(1600, 1944) = 1600, a tall strip. The animation then
				// moves top and bottom from 200 to 514 and sides from 151 to 54.
				maskView.layoutParams.width = (imageViewWidth * 0.8F).toInt()
				maskView.layoutParams.height = ((screenHeight * 0.8).toInt()).run { if (imageViewHeight > this) this else imageViewHeight }
				(chooseButton.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = (((screenHeight - screenWidth * 0.9) / 2 - 80 * AppContext.density) / 2).toInt()
				maskTop.layoutParams.height = (screenHeight - maskView.layoutParams.height) / 2
				maskBottom.layoutParams.height = (screenHeight - maskView.layoutParams.height) / 2
				maskLeft.layoutParams.width = imageViewHeight
				maskLeft.layoutParams.width = (screenWidth - maskView.layoutParams.width) / 2
				maskRight.layoutParams.width = imageViewHeight
				maskRight.layoutParams.width = (screenWidth - maskView.layoutParams.width) / 2

				animatorSet.playTogether(
					ValueAnimator.ofInt(maskView.layoutParams.width, cropWidth).apply { addUpdateListener(CropAnimListener(CropAnimListener.View.Mask_Width, this@CropView)) },
					ValueAnimator.ofInt(maskView.layoutParams.height, cropHeight).apply { addUpdateListener(CropAnimListener(CropAnimListener.View.Mask_Height, this@CropView)) },
					ValueAnimator.ofInt(maskTop.layoutParams.height, (screenHeight - cropHeight) / 2).apply { addUpdateListener(CropAnimListener(CropAnimListener.View.Mask_Top, this@CropView)) },
					ValueAnimator.ofInt(maskBottom.layoutParams.height, (screenHeight - cropHeight) / 2).apply { addUpdateListener(CropAnimListener(CropAnimListener.View.Mask_Bottom, this@CropView)) },
					ValueAnimator.ofInt(maskLeft.layoutParams.width, (screenWidth - cropWidth) / 2).apply { addUpdateListener(CropAnimListener(CropAnimListener.View.Mask_Left, this@CropView)) },
					ValueAnimator.ofInt(maskRight.layoutParams.width, (screenWidth - cropWidth) / 2).apply { addUpdateListener(CropAnimListener(CropAnimListener.View.Mask_Right, this@CropView)) }
				)
			}
			imageView.layoutParams.width = imageViewWidth
			imageView.layoutParams.height = imageViewHeight

			// Scale the bitmap to fill the short side and center it on the long side
			val matrix = Matrix()
			scale = 0F
			if (bitmap.width >= bitmap.height) {
				// The short side of the bitmap fills the image view and the long side is centred.
				// Example: 972 / 1000 = 0.972 gives a scaled width of 1944, so offsetX = -(1944 -
				// 1080) / 2 = -432.
				scale = imageView.layoutParams.height * 1F / bitmap.height
				offsetX = ((scale * bitmap.width) - imageView.layoutParams.width) * -1F / 2
			} else {
				scale = imageView.layoutParams.width * 1F / bitmap.width
				offsetY = ((scale * bitmap.height) - imageView.layoutParams.height) * -1F / 2
			}
			// Translating after scaling keeps the offset in view pixels rather than bitmap pixels.
			matrix.setScale(scale, scale)
			matrix.postTranslate(offsetX, offsetY)
			imageView.imageMatrix = matrix
			imageView.setOnTouchListener(object : View.OnTouchListener {
				override fun onTouch(view: View?, event: MotionEvent): Boolean {
					when (event.action) {
						MotionEvent.ACTION_DOWN -> {
							downX = event.rawX
							downY = event.rawY
						}

						// A move only previews the drag from the stored offset without saving it,
						// so each frame uses the total movement since ACTION_DOWN rather than
						// adding up steps.
						MotionEvent.ACTION_MOVE -> {
							translateImage(this@CropView, event.rawX - downX, event.rawY - downY)
						}

						MotionEvent.ACTION_UP -> {
							// Draws the final position, then stores the same clamped value, so the
							// next gesture starts where this one ended.
							translateImage(this@CropView, event.rawX - downX, event.rawY - downY)
							if (bitmap.width >= bitmap.height) {
								val maxDistanceX = (imageView.layoutParams.width - maskView.layoutParams.width).toFloat() / 2
								val minDistanceX = bitmap.width * scale - maskView.layoutParams.width - maxDistanceX
								offsetX = (offsetX + event.rawX - downX).coerceAtMost(maxDistanceX).coerceAtLeast(-minDistanceX)
							} else {
								val maxDistanceY = (imageView.layoutParams.height - maskView.layoutParams.height).toFloat() / 2
								val minDistanceY = bitmap.height * scale - maskView.layoutParams.height - maxDistanceY
								offsetY = (offsetY + event.rawY - downY).coerceAtMost(maxDistanceY).coerceAtLeast(-minDistanceY)
							}
						}
					}
					// Consuming ACTION_DOWN is what lets the MOVE and UP events of the same
					// gesture reach this listener.
					return true
				}
			})

			// The mask reaches the square 250 ms after the popup is built.
			animatorSet.duration = 250
			animatorSet.start()
			chooseButton.setOnClickListener(CropClickListener(this))
		}
	}

	/**
	 * Accessors give CropAnimListener and translateImage the private lateinit views; calling one
	 * before init has set its view throws.
	 */
	fun getImageView(): ImageView {
		return imageView
	}

	fun getMaskView(): ImageView {
		return maskView
	}

	fun getMaskBottom(): View {
		return maskBottom
	}

	fun getMaskLeft(): View {
		return maskLeft
	}

	fun getMaskRight(): View {
		return maskRight
	}

	fun getMaskTop(): View {
		return maskTop
	}

	// Moves the image along its long side, clamped so the mask stays covered
	fun translateImage(cropView: CropView, xDistance: Float, yDistance: Float) {
		// A fresh matrix is built on each call from scale and one clamped axis, so the other axis
		// is always drawn at 0. Bitmap, scale and offsets come from this instance, while the views
		// come from cropView.
		val matrix = Matrix()
		matrix.setScale(scale, scale)
		if (bitmap.width >= bitmap.height) {
			// The bounds use the mask's current layout width, which keeps changing during the
			// first 250 ms. After the animation in the example, max = (1080 - 972) / 2 = 54 and
			// min = 1944 - 972 - 54 = 918. That keeps the offset within -918..54, so the image
			// edges never move inside the mask's 54..1026 span.
			val maxDistanceX = (cropView.getImageView().layoutParams.width - cropView.getMaskView().layoutParams.width).toFloat() / 2
			val minDistanceX = bitmap.width * scale - cropView.getMaskView().layoutParams.width - maxDistanceX
			matrix.postTranslate((offsetX + xDistance).coerceAtMost(maxDistanceX).coerceAtLeast(-minDistanceX), 0F)
		} else {
			val maxDistanceY = (cropView.getImageView().layoutParams.height - cropView.getMaskView().layoutParams.height).toFloat() / 2
			val minDistanceY = bitmap.height * scale - cropView.getMaskView().layoutParams.height - maxDistanceY
			matrix.postTranslate(0F, (offsetY + yDistance).coerceAtMost(maxDistanceY).coerceAtLeast(-minDistanceY))
		}
		cropView.getImageView().imageMatrix = matrix
	}

	// Applies the animated value to the size of one of the mask views
	class CropAnimListener(private val view: View, private val cropView: CropView) : ValueAnimator.AnimatorUpdateListener {
		/**
		 * Reassigning layoutParams, not just changing their fields, makes the view lay itself out
		 * again on each frame. The cast to Int holds because every animator is built with
		 * ValueAnimator.ofInt.
		 */
		override fun onAnimationUpdate(animator: ValueAnimator) {
			when (view) {
				View.Mask_Bottom -> {
					cropView.getMaskBottom().layoutParams.apply {
						height = animator.animatedValue as Int
						cropView.getMaskBottom().layoutParams = this
					}
				}

				View.Mask_Left -> {
					cropView.getMaskLeft().layoutParams.apply {
						width = animator.animatedValue as Int
						cropView.getMaskLeft().layoutParams = this
					}
				}

				View.Mask_Right -> {
					cropView.getMaskRight().layoutParams.apply {
						width = animator.animatedValue as Int
						cropView.getMaskRight().layoutParams = this
					}
				}

				View.Mask_Width -> {
					cropView.getMaskView().layoutParams.apply {
						width = animator.animatedValue as Int
						cropView.getMaskView().layoutParams = this
					}
				}

				View.Mask_Height -> {
					cropView.getMaskView().layoutParams.apply {
						height = animator.animatedValue as Int
						cropView.getMaskView().layoutParams = this
					}
				}

				View.Mask_Top -> {
					cropView.getMaskTop().layoutParams.apply {
						height = animator.animatedValue as Int
						cropView.getMaskTop().layoutParams = this
					}
				}
			}
		}

		/**
		 * Picks which mask dimension a listener drives; as the call sites show, inside
		 * CropAnimListener this enum is the View type of the constructor's view parameter.
		 */
		enum class View {
			Mask_Width, Mask_Height, Mask_Top, Mask_Bottom, Mask_Left, Mask_Right
		}
	}
}
