/*
 * Builds the post-publishing screen: a content field, a tag field with a history panel, a
 * horizontal image strip fed by PublishAdapter, and a list of audience filter rows. onCreate wires
 * every view once, and most listeners look their views up again by id when they fire. Pressing
 * publish checks the content and tags and saves the tags to AppContext.pendingTags and TagStore.
 * It then compresses the adapter's bitmaps and fades in a mask. When the fade ends, filterItems
 * are turned into a JSON parameter string, and a MediaUploadTask runs on a new thread with
 * PublishCallback.
 */
package com.evroro.flow.publish

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.chat.MediaUploadTask
import app.chat.TagStore
import app.flow.LayoutIds
import app.flow.ViewIds
import app.flow.publish.HistorySaver
import app.flow.publish.PublishAdapter
import app.flow.publish.PublishCallback
import app.flow.publish.FilterPanel
import app.flow.publish.TagHistoryAdapter
import app.imageviewer.SwipeCloseActivity
import app.localdb.AppContext

import org.json.JSONObject

class MainActivity : SwipeCloseActivity(LayoutIds.flow_publish_main) {
    /**
     * One filter row. Only rows whose title matches one of the three cases in onAnimationEnd add
     * request parameters. Rows left at the defaults match none of them and add nothing.
     */
    data class Item(
            var type: Int = 0,
            var title: String = "",
            var name: String = ""
    )

    // Mode 0 rejects input containing spaces; mode 1 trims input, keeping a lone newline after a single one.
    private class TextFilter(private val mode: Int) : InputFilter {
        companion object {
            /**
             * Both instances are stateless apart from mode, so one copy of each is shared by every
             * field that uses it.
             */
            val noSpaceFilter = TextFilter(0)
            val newlineFilter = TextFilter(1)
        }

        /**
         * Returning source keeps the inserted text, and returning "" drops it. The filter looks at
         * the whole source and the end of dest only, not at start/end or dstart/dend.
         */
        override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int
        ): CharSequence {
            return when (mode) {
                0 -> {
                    // The whole insertion is dropped, not just its spaces: pasting "a b" adds
                    // nothing.
                    if (source.contains(" ")) "" else source
                }
                else -> {
                    when {
                        // An empty field cannot start with whitespace: typing " " there yields ""
                        // and is dropped.
                        dest.isEmpty() -> source.trim()
                        // Only the last one or two characters of dest are checked, whatever the
                        // cursor position.
                        dest.length >= 2 && dest[dest.length - 1] == '\n' -> {
                            when {
                                // Two trailing newlines already exist, so an inserted "\n" trims
                                // to "" and is dropped. This caps a run of blank lines at the end.
                                dest[dest.length - 2] == '\n' -> source.trim()
                                // dest "ab\n" plus a typed "\n" is kept, giving "ab\n\n". Any
                                // other insertion after a single newline is trimmed, so " x "
                                // becomes "x".
                                source.length == 1 && source[0] == '\n' -> source
                                else -> source.trim()
                            }
                        }
                        else -> source
                    }
                }
            }
        }
    }

    var isVideo = false
    /**
     * Passed unchanged to MediaUploadTask on publish. The default is empty.
     */
    var videoUrl = ""
    /**
     * Read only when the publish animation ends, so whatever names the rows hold at that moment
     * are what get sent. Each titled row starts at "不限", which the publish code maps to "0" or
     * empty values.
     */
    var filterItems: List<Item> = listOf(
        Item(),
        Item(1, "性别", "不限"),
        Item(),
        Item(1, "年龄", "不限"),
        Item(),
        Item(1, "地区", "不限")
    )

    /**
     * Builds a FilterPanel from this activity, passed twice. The result is not kept here.
     */
    fun eye(v: View) {
        FilterPanel(this, this)
    }

    // The content view is shorter than the usable screen height while the soft keyboard is shown.
    fun isKeyboardOpen(): Boolean {
        // Before the first layout the content height is 0, so this reports the keyboard as closed.
        var result = false
        val rootView = findViewById<ViewGroup>(android.R.id.content)!!
        val contentView = rootView.getChildAt(0)
        if (contentView.height > 0) {
            // With screenHeight 2400 and navigationBarHeight 120, the limit is 2280. A content
            // height of 1500 then counts as keyboard open.
            result = contentView.height < (AppContext.screenHeight - AppContext.navigationBarHeight)
        }
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tagView = findViewById<EditText>(ViewIds.tag_input)!!
        AppContext.instance.setupInput(tagView)
        // A tap on the page background hides the soft keyboard, but only while it is open.
        findViewById<LinearLayout>(ViewIds.page)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (isKeyboardOpen()) {
                    val inputManager =
                            getSystemService(
                                            Context.INPUT_METHOD_SERVICE
                                    ) as InputMethodManager
                    val decorView = window.decorView
                    inputManager.hideSoftInputFromWindow(decorView.windowToken, 0)
                }
            }
        })
        val imageTable: RecyclerView = findViewById(ViewIds.table)!!
        imageTable.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                // The keyboard is hidden when the finger lifts. Returning false lets the
                // RecyclerView still handle the scroll or tap.
                if (event.action == MotionEvent.ACTION_UP && isKeyboardOpen()) {
                    val inputManager =
                            getSystemService(
                                            Context.INPUT_METHOD_SERVICE
                                    ) as InputMethodManager
                    val decorView = window.decorView
                    inputManager.hideSoftInputFromWindow(decorView.windowToken, 0)
                }
                return false
            }
        })
        tagView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                val historyTable: RecyclerView = findViewById(ViewIds.history)!!
                // This cast relies on the TagHistoryAdapter set further down in onCreate. No touch
                // can arrive before onCreate returns, so it is always set by then.
                val historyAdapter = (historyTable.adapter as TagHistoryAdapter)
                // The history panel toggles only when there is history to show. Returning false
                // lets the EditText still take focus and place the cursor.
                if (event.action == MotionEvent.ACTION_UP &&
                                historyAdapter.itemCount > 0
                ) {
                    val historyWindow: LinearLayout = findViewById(ViewIds.history_pad)!!
                    historyWindow.visibility =
                            if (historyWindow.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
                return false
            }
        })
        val historyWindow: LinearLayout = findViewById(ViewIds.history_pad)!!
        // A tap on the panel itself closes it.
        historyWindow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val historyWindow: LinearLayout = findViewById(ViewIds.history_pad)!!
                historyWindow.visibility = View.GONE
            }
        })
        val historyTable: RecyclerView = findViewById(ViewIds.history)!!
        historyTable.adapter = TagHistoryAdapter(this)
        historyTable.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        historyTable.itemAnimator = DefaultItemAnimator()
        imageTable.adapter = PublishAdapter(this)
        // Vertical scrolling is disabled, so vertical drags on the image strip are not taken by
        // the RecyclerView's own scrolling.
        imageTable.layoutManager =
                object : LinearLayoutManager(this@MainActivity, RecyclerView.HORIZONTAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
        imageTable.itemAnimator = DefaultItemAnimator()
        val editableFactory = Editable.Factory.getInstance()
        // The tags saved by the last successful publish are restored, with the cursor placed after
        // them.
        val tagText = editableFactory.newEditable(AppContext.pendingTags)
        tagView.setText(tagText)
        tagView.setSelection(tagText.length)
        tagView.setOnEditorActionListener(
                object : TextView.OnEditorActionListener {
                    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        // Done with the history panel open closes the panel and moves focus to the
                        // content field. Returning true consumes the action. With the panel
                        // already gone, false leaves the IME's default Done handling in place.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            val historyWindow: LinearLayout = findViewById(ViewIds.history_pad)!!
                            if (historyWindow.visibility != View.GONE) {
                                historyWindow.visibility = View.GONE
                                val contentView = findViewById<EditText>(ViewIds.content)!!
                                contentView.requestFocus()
                                return true
                            }
                        }
                        return false
                    }
                }
        )
        val contentView = findViewById<EditText>(ViewIds.content)!!
        val tagFilters = ArrayList<InputFilter>()
        // The content field's filters are copied before newlineFilter is added to them below. The
        // tag field therefore gets the layout's filters plus noSpaceFilter, but never
        // newlineFilter.
        tagFilters.addAll(contentView.filters)
        tagFilters.add(TextFilter.noSpaceFilter)
        tagView.filters = tagFilters.toTypedArray()
        tagView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                return
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                return
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(editable: Editable?) {
                val tagCountView = findViewById<TextView>(ViewIds.tag_count)!!
                val tagInput = findViewById<EditText>(ViewIds.tag_input)!!
                // The counter only displays "length/10". Nothing here stops longer input; the
                // publish check enforces the limit.
                tagCountView.text = "${tagInput.text.length}/10"
            }
        })
        // The restored tags were set before the watcher, so the counter starts from them here.
        findViewById<TextView>(ViewIds.tag_count)!!.text = "${tagView.text.length}/10"
        val contentFilters = ArrayList<InputFilter>()
        contentFilters.addAll(contentView.filters)
        contentFilters.add(TextFilter.newlineFilter)
        contentView.filters = contentFilters.toTypedArray()
        contentView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                return
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                return
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(editable: Editable?) {
                val contentCountView = findViewById<TextView>(ViewIds.content_count)!!
                val contentInput = findViewById<EditText>(ViewIds.content)!!
                // The counter is display only and shows "length/512". This file sets no cap of its
                // own at 512.
                contentCountView.text = "${contentInput.text.length}/512"
            }
        })
        val publishView: TextView = findViewById(ViewIds.publish)!!
        publishView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Content is trimmed before the check. Blank content shows a toast and stops, with
                // no state changed.
                val content = findViewById<EditText>(ViewIds.content)!!.text.toString().trim()
                if (content.isBlank()) {
                    AppContext.showToast("内容不能为空")
                    return
                }
                val tags = findViewById<EditText>(ViewIds.tag_input)!!.text.toString().trim()
                // The length is measured after trimming, so 11 characters are rejected while 10
                // pass.
                if (tags.length > 10) {
                    AppContext.showToast("标签不能超过10个字符")
                    return
                }
                // Tags are stored only after both checks pass, so the next onCreate restores the
                // tags that were accepted.
                AppContext.pendingTags = tags
                val imageTable: RecyclerView = findViewById(ViewIds.table)!!
                val publishAdapter = (imageTable.adapter as PublishAdapter)
                val files = ArrayList<ByteArray>()
                // Null slots in the adapter are skipped. Each remaining bitmap is compressed here
                // on the main thread, before the animation starts.
                for (bitmap in publishAdapter.bitmaps) {
                    if (bitmap == null) continue
                    files.add(AppContext.compress(bitmap))
                }
                TagStore.loadLocalTags(HistorySaver(tags))
                // The overlay and mask appear at once. The mask then fades from alpha 0 to 0.6
                // over 250 ms, and the upload starts only in onAnimationEnd.
                val outWindow: RelativeLayout = findViewById(ViewIds.out)!!
                outWindow.visibility = View.VISIBLE
                val maskView: View = findViewById(ViewIds.mask)!!
                maskView.visibility = View.VISIBLE
                val animator =
                        ObjectAnimator.ofFloat(
                                findViewById<View>(ViewIds.mask),
                                "alpha",
                                0.0f,
                                0.6f
                        )
                animator.duration = 250
                animator.addListener(
                        object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                val loading: ProgressBar = findViewById(ViewIds.loading)!!
                                loading.visibility = View.VISIBLE
                                // A fresh object is built on each publish from the current
                                // filterItems.
                                var param = JSONObject()
                                for (item in filterItems) {
                                    when (item.title) {
                                        "性别" -> {
                                            // "男" sends sex "1" and "女" sends "2". Any other name,
                                            // "不限" included, sends "0".
                                            when (item.name) {
                                                "男" -> {
                                                    param.put("sex", "1")
                                                }
                                                "女" -> {
                                                    param.put("sex", "2")
                                                }
                                                else -> {
                                                    param.put("sex", "0")
                                                }
                                            }
                                        }
                                        "年龄" -> {
                                            // An unrestricted age sends both bounds as "0".
                                            if (item.name == "不限") {
                                                param.put("max_age", "0")
                                                param.put("min_age", "0")
                                            } else {
                                                // A named age must contain "-". Without one, indexOf
                                                // returns -1 and substring(0, -1) throws. "18-30"
                                                // puts "18" in min_age and "30" in max_age.
                                                val dash =
                                                        item.name.indexOf("-")
                                                param.put("min_age", item.name.substring(0, dash))
                                                param.put("max_age", item.name.substring(dash + 1))
                                            }
                                        }
                                        "地区" -> {
                                            // The region follows the same dash rule as age. For a
                                            // name "P-C", province is "P" and city is "C". For
                                            // "P-不限", city becomes "".
                                            if (item.name == "不限") {
                                                param.put("province", "")
                                                param.put("city", "")
                                            } else {
                                                val dash =
                                                        item.name.indexOf("-")
                                                param.put("province", item.name.substring(0, dash))
                                                var city = item.name.substring(dash + 1)
                                                if (city == "不限") {
                                                    city = ""
                                                }
                                                param.put("city", city)
                                            }
                                        }
                                    }
                                }
                                // The task runs on a plain new Thread so the upload stays off the
                                // main thread. content, tags and files are the values captured
                                // when publish was pressed, and PublishCallback receives this
                                // activity.
                                val thread =
                                        Thread(
                                                MediaUploadTask(
                                                    content,
                                                        tags,
                                                        param.toString(),
                                                    videoUrl,
                                                    files,
                                                    PublishCallback(this@MainActivity)
                                                )
                                        )
                                thread.start()
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                            }
                        }
                )
                animator.start()
            }
        })
    }
}
