/*
 * Overlay popup that inflates a layout into the host activity's content view and links itself to a
 * parent, which is either a SwipeCloseActivity or another BasePopup. Construction registers the
 * popup as the parent's backPressHandler or childPopup and attaches its view. If the parent
 * already holds a popup, the view is inflated but never attached. show() fades the view in,
 * optionally sliding it up, and records the mode so that hide() plays the matching exit. hide()
 * refuses while a child is open, so hideTopmost() walks down the child chain and closes the
 * deepest popup first.
 */
package app.datepicker

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import app.animation.R
import app.imageviewer.SwipeCloseActivity
import app.localdb.AppContext

open class BasePopup(parent: Any, context: SwipeCloseActivity, layoutRes: Int) {

    var parent: Any
    @JvmField var context: SwipeCloseActivity
    @JvmField var container: ViewGroup
    @JvmField var view: View
    /**
     * True when the parent already has a popup open; such an instance stays detached, and the
     * dialogs here skip their setup.
     */
    @JvmField var hasParentPopup: Boolean
    @JvmField var childPopup: BasePopup? = null

    /**
     * Set by the first hide() so that later calls return at once; nothing here resets it.
     */
    var dismissing = false
    var animMode = 0

    init {
        this.parent = parent
        this.context = context

        container = this.context.window.decorView.findViewById(android.R.id.content)!!
        view = LayoutInflater.from(this.context).inflate(layoutRes, null)

        // A popup is already open on the parent
        hasParentPopup = if ((this.parent as? SwipeCloseActivity)?.backPressHandler == null) {
            (this.parent as? BasePopup)?.childPopup != null
        }
        else {
            true
        }

        view.background?.alpha = 255
        if (!hasParentPopup) {
            (this.parent as? SwipeCloseActivity)?.backPressHandler = this
            (this.parent as? BasePopup)?.childPopup = this

            // Consuming all touches keeps them from reaching views beneath the popup.
            view.setOnTouchListener(ConsumeTouchListener)
            view.findViewById<View?>(R.id.back)?.setOnClickListener {
                hide()
            }

            container.addView(view)
        }
    }

    open fun hideTopmost() {
        val child = childPopup
        if (child != null) {
            child.hideTopmost()
        }
        else {
            hide()
        }
    }

    @JvmOverloads
    open fun hide(immediate: Boolean = false) {
        // A popup with an open child stays until that child's hide() clears childPopup.
        if (childPopup != null) return
        if (dismissing) {
            return
        }

        dismissing = true

        if (!immediate) {
            val animator = AnimatorSet()
            if (animMode != 0) {
                view.alpha = 0f
                animator.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(view, "translationY", 0f, 1f * AppContext.screenHeight))
            } else {
                view.alpha = 0f
                animator.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1f, 0f))
            }
            // The view is removed only when the animation ends, while the parent link below is
            // released at once, so a new popup may open during the fade.
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    container.removeView(view)
                }
                override fun onAnimationRepeat(animator: Animator) {}
                override fun onAnimationStart(animator: Animator) {}
            })
            animator.duration = 250
            animator.start()
        } else {
            container.removeView(view)
        }

        (parent as? SwipeCloseActivity)?.backPressHandler = null
        (parent as? BasePopup)?.childPopup = null

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(container.windowToken, 0)
    }

    @JvmOverloads
    fun show(animMode: Int = 0) {
        this.animMode = animMode

        val animator = AnimatorSet()
        // Example: with animMode 1 the view rises from screenHeight to 0 while alpha goes from 0
        // to 1, both over 250 ms.
        if (animMode != 0) {
            view.alpha = 0f
            animator.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(view, "translationY", 1f * AppContext.screenHeight, 0f))
        } else {
            view.alpha = 0f
            animator.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f))
        }
        animator.duration = 250
        animator.start()
    }
}
