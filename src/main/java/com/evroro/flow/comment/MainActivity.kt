/*
 * Shows one comment from CommentStore, chosen by the "id" extra in the launching intent, fills the
 * header views from that comment's string map and loads its replies into the CommentTable. Every
 * view lookup goes through getCachedView, which finds each view once and keeps it. The like icon,
 * edit mask, edit field, submit and comment views get listeners that hold this activity.
 * hideEditPage closes the editing overlay by fading it out and hiding the keyboard. If the id is
 * missing or unknown, nothing is bound.
 */
package com.evroro.flow.comment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.flow.Drawables
import app.flow.LayoutIds
import app.flow.ViewIds
import app.flow.comment.CommentSubmitListener
import app.flow.comment.EditPageHideListener
import app.flow.comment.GoodIconAction
import app.flow.comment.SubmitEnableWatcher
import app.chat.CommentStore
import app.chat.ImageCache
import app.chat.LikeRequest
import app.imageviewer.SwipeCloseActivity
import app.localdb.AppContext
import com.evroro.ui.comment.CommentTable
import unnamed.CommentEditClickListener

class MainActivity : SwipeCloseActivity(LayoutIds.flow_comment_main) {
    /**
     * Created on first use by getCachedView; maps a view id to the view found for it.
     */
    private var cachedViews: HashMap<Int, View>? = null
    /**
     * Stays -1 when the intent has no "id" extra, and onCreate then stops before binding any view.
     */
    var commentId = -1L
    /**
     * Parsed from the comment's "uid" entry, 0 when that entry is absent or not a number; sent as
     * the "id" extra when the title bar is tapped.
     */
    var userId = -1L

    companion object {
        /**
         * Returns at once when the edit page is already GONE, so repeat calls do nothing.
         * Otherwise it fades the mask from 0.6 to 0 and the edit bar from 1 to 0 together over 250
         * ms and leaves the end of the animation to EditPageHideListener. The keyboard is hidden
         * and the edit field cleared right away, without waiting for the fade.
         */
        fun hideEditPage(activity: MainActivity) {
            if ((activity.getCachedView(ViewIds.edit_page) as RelativeLayout).visibility == View.GONE) return
            val maskAnimator = ObjectAnimator
                    .ofFloat(activity.getCachedView(ViewIds.edit_mask) as RelativeLayout, "alpha", 0.6f, 0.0f)
            val menuAnimator = ObjectAnimator
                    .ofFloat(activity.getCachedView(ViewIds.editBar) as LinearLayout, "alpha", 1.0f, 0.0f)

            val set = AnimatorSet()
            set.playTogether(maskAnimator, menuAnimator)
            set.duration = 250
            //获取动画结束的事件
            set.addListener(EditPageHideListener(activity))
            set.start()

            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
            imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
            (activity.getCachedView(ViewIds.edit) as EditText).clearFocus()
            (activity.getCachedView(ViewIds.edit) as EditText).text.clear()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        commentId = intent.getLongExtra("id", -1L)
        // Without the extra the screen is left unbound: no views filled and no listeners set.
        if (commentId == -1L) return

        // The comment must already be held in CommentStore; otherwise onCreate stops here.
        val params = CommentStore.comments[commentId] ?: return
        userId = params["uid"]?.toLongOrNull() ?: 0L

        ImageCache.loader.load(this,
                getCachedView(ViewIds.profile) as ImageView, params["photo"] ?: "", 1)
        (getCachedView(ViewIds.nickname) as TextView).text = params["nickname"]
        // Any value other than "0", a missing one included, shows the female icon.
        if (params["sex"] == "0") {
            (getCachedView(ViewIds.sex) as ImageView).setImageResource(Drawables.icon_male)
        } else {
            (getCachedView(ViewIds.sex) as ImageView).setImageResource(Drawables.icon_female)
        }

        if (params["is_good"] == "0") {
            (getCachedView(ViewIds.good) as ImageView)
                    .setImageResource(Drawables.flow_tab_good)
        } else {
            (getCachedView(ViewIds.good) as ImageView)
                    .setImageResource(Drawables.flow_tab_good_press)
        }

        (getCachedView(ViewIds.good) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (getCachedView(ViewIds.good) as ImageView).isClickable = false
                // An is_good of "0" sends "good" and anything else sends "bad", so a tap asks for
                // the opposite of the current state.
                val action = if (params["is_good"] == "0") { "good" } else { "bad" }
                LikeRequest.sendGoodRequest(action, commentId, 1, object : (Int) -> Unit {
                    override fun invoke(result: Int) {
                        // The result value is ignored; GoodIconAction gets this activity and the
                        // same params map and is posted through AppContext.instance.
                        AppContext.instance.post(GoodIconAction(this@MainActivity, params))
                    }
                })
            }
        })

        // A missing or non-numeric date leaves the date view as the layout set it.
        params["date"]?.toLongOrNull()?.let { time ->
            (getCachedView(ViewIds.date) as TextView).text = AppContext.instance.formatDate(time)
        }

        (getCachedView(ViewIds.message) as TextView).text = params["message"]
        (getCachedView(ViewIds.info) as TextView).text =
                "${params["count"]}评论  ⋅  ${params["good"]}点赞"
        (getCachedView(ViewIds.title_bar) as RelativeLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The target class is looked up by name only when the title bar is tapped, not
                // when the screen opens.
                val intent = Intent(this@MainActivity, Class.forName("com.evroro.app.detail.MainActivity"))
                intent.putExtra("id", userId)
                startActivity(intent)
            }
        })
        (getCachedView(ViewIds.table) as CommentTable).load(commentId, 1)

        (getCachedView(ViewIds.edit_mask) as RelativeLayout).setOnClickListener(CommentEditClickListener(0, this))
        (getCachedView(ViewIds.edit) as EditText).addTextChangedListener(SubmitEnableWatcher(this))
        (getCachedView(ViewIds.submit) as TextView).setOnClickListener(CommentSubmitListener(this))
        (getCachedView(ViewIds.comment) as TextView).setOnClickListener(CommentEditClickListener(1, this))
    }

    /**
     * The first call for an id runs findViewById and stores the view, and later calls return the
     * stored one. The lookup is asserted non-null, so an id absent from the layout throws instead
     * of being stored.
     */
    fun getCachedView(id: Int): View? {
        if (cachedViews == null) cachedViews = HashMap()
        var view = cachedViews!![id]
        if (view == null) {
            view = findViewById<View>(id)!!
            cachedViews!![id] = view
        }
        return view
    }
}
