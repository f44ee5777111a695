/*
 * Shows one feed post. Its id comes from the "id" query parameter of a VIEW intent or from an "id"
 * extra. Its fields come from URL-encoded JSON in the link's "data" parameter or from FlowStore.
 * Opening the screen bumps the "visit" count in FlowStore, notifies ListenerRegistry and reports
 * the visit to the server. refreshCallback, registered weakly with ListenerRegistry, rewrites the
 * holder's info line on every notify. onShareClick packs the same fields into a share link and
 * sends it, with a thumbnail, through the WXAPI kept in WxAppRegistrar, whose refresh receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.evroro.flow.detail

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.feed.PostDetailHolder
import app.flow.Drawables
import app.flow.LayoutIds
import app.flow.ViewIds
import app.flow.detail.EditPageHideListener
import app.flow.detail.GoodIconAction
import app.flow.detail.ReplySubmitListener
import app.flow.detail.SubmitEnableWatcher
import app.chat.FlowStore
import app.chat.ImageCache
import app.chat.LikeRequest
import app.chat.ListenerRegistry
import app.chat.ListenerRegistry.Listener
import app.imageviewer.SwipeCloseActivity
import app.localdb.AppContext
import app.wxapi.WxAppRegistrar
import com.evroro.model.Net
import com.evroro.ui.comment.CommentTable
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.LinkedHashMap
import unnamed.DetailEditClickListener

class MainActivity : SwipeCloseActivity(LayoutIds.flow_detail_main) {
    private var cachedViews: HashMap<Int, View>? = null
    var flowId = -1L
    var userId = -1L
    /**
     * The post's "text" entry, or empty when it is absent; used as the description of the shared
     * message.
     */
    var description = ""
    /**
     * Filled from the link's JSON or replaced by the FlowStore map in onCreate; onShareClick turns
     * it back into JSON for the share link.
     */
    var params: MutableMap<String, String> = mutableMapOf()
    /**
     * Set only after params have been read, so the early returns in onCreate leave it
     * uninitialized, which onShareClick checks for.
     */
    internal lateinit var holder: PostDetailHolder
    /**
     * Held as a field because ListenerRegistry only receives a WeakReference; this reference keeps
     * the callback alive while the activity exists.
     */
    lateinit var refreshCallback: Listener

    companion object {
        /**
         * Same hiding sequence as on the comment screen: nothing happens when the edit page is
         * GONE. Otherwise the mask and edit bar fade over 250 ms, and EditPageHideListener handles
         * the end of the fade. The keyboard is hidden and the text cleared at once.
         */
        fun hideEditPage(activity: MainActivity) {
            if ((activity.getCachedView(ViewIds.edit_page) as RelativeLayout).visibility == View.GONE) return
            val maskAnimator = ObjectAnimator
                    .ofFloat(activity.getCachedView(ViewIds.edit_mask), "alpha", 0.6f, 0.0f)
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //WXAPI
        try {
            Log.d("MicroMsg.PaySdk.WXFactory",
                    "createWXAPI, appId = YOUR_WECHAT_APP_ID, checkSignature = true")
            // Creating the API and registering the refresh receiver share one try, so a failure in
            // either only prints the stack trace and the post still loads.
            WxAppRegistrar.api =
                    WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
            registerReceiver(WxAppRegistrar.receiver,
                    IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A VIEW intent carries the id in its query: a link ending in ?id=42&data=... gives 42,
        // while a missing or non-numeric id gives -1.
        flowId = if (intent.action == Intent.ACTION_VIEW) {
            intent.data?.getQueryParameter("id")?.toLongOrNull() ?: -1L
        } else {
            intent.getLongExtra("id", -1L)
        }
        // With no usable id, no visit is counted and nothing is bound.
        if (flowId == -1L) return

        //Statistic
        val form = Net.FormBuilder()
        form.add("id", flowId.toString())
        // The count is bumped and listeners are notified before the request is queued, so the
        // local counters change without waiting for the network.
        FlowStore.bumpCount(flowId, "visit")
        ListenerRegistry.notifyListeners()
        Net.http.enqueueJson(
                StringBuilder().append(Net.baseUrl).append("/flow?method=visit").toString(),
                form.build(),
                null
        )

        //Load Flow detail
        if (intent.action == Intent.ACTION_VIEW) {
            // A link without a data parameter stops here, after the visit has already been counted
            // and reported.
            val data = intent.data?.getQueryParameter("data") ?: return
            val json = URLDecoder.decode(data, "UTF-8")
            (try { JSONObject(json) } catch (e: JSONException) { return }).apply {
                // Malformed JSON also ends onCreate. Otherwise each key with a non-blank value is
                // copied into params, so blank fields stay absent and read as null later.
                val keys = keys()
                for (key in keys) {
                    val value = getString(key)
                    if (value != null && !value.isBlank()) params[key] = value
                }
            }
        } else {
            // Launches from inside the app use the map held in FlowStore; an id that FlowStore
            // doesn't hold ends onCreate.
            params = FlowStore.flows[flowId] ?: return
        }
        userId = params["uid"]?.toLongOrNull() ?: 0L

        ImageCache.loader.load(this,
                getCachedView(ViewIds.profile) as ImageView, params["photo"] ?: "", 1)
        (getCachedView(ViewIds.nickname) as TextView).text = params["nickname"]
        if (params["sex"] == "0") {
            (getCachedView(ViewIds.sex) as ImageView).setImageResource(Drawables.icon_male)
        } else {
            (getCachedView(ViewIds.sex) as ImageView).setImageResource(Drawables.icon_female)
        }

        if (params["is_good"] == "0") {
            (getCachedView(ViewIds.good) as ImageView).
                    setImageResource(Drawables.flow_tab_good)
        } else {
            (getCachedView(ViewIds.good) as ImageView)
                    .setImageResource(Drawables.flow_tab_good_press)
        }

        (getCachedView(ViewIds.good) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (getCachedView(ViewIds.good) as ImageView).isClickable = false
                // An is_good of "0" sends "good" and anything else sends "bad". The icon stays
                // unclickable until GoodIconAction runs with this activity.
                val action = if (params["is_good"] == "0") { "good" } else { "bad" }
                LikeRequest.sendGoodRequest(action, flowId, 0, object :(Int) -> Unit {
                    override fun invoke(result: Int) {
                        AppContext.instance.post(GoodIconAction(this@MainActivity))
                    }
                })
            }
        })

        params["date"]?.toLongOrNull()?.let { time ->
            (getCachedView(ViewIds.date) as TextView).text =
                    AppContext.instance.formatDate(time)
        }

        description = params["text"] ?: ""

        // Built from the same params map; refreshCallback later reads this holder's data, tagIcon
        // and infoView.
        holder = PostDetailHolder(findViewById<ViewGroup>(ViewIds.holder)!!, params, this)

        (getCachedView(ViewIds.title_bar) as RelativeLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@MainActivity, Class.forName("com.evroro.app.detail.MainActivity"))
                intent.putExtra("id", userId)
                startActivity(intent)
            }
        })

        (getCachedView(ViewIds.table) as CommentTable).load(flowId, 0)

        // The mask and the comment button both use DetailEditClickListener and are told apart only
        // by the first argument, 0 or 1.
        getCachedView(ViewIds.edit_mask).setOnClickListener(DetailEditClickListener(0, this))
        (getCachedView(ViewIds.edit) as EditText).addTextChangedListener(SubmitEnableWatcher(this))
        (getCachedView(ViewIds.submit) as TextView).setOnClickListener(ReplySubmitListener(this))
        (getCachedView(ViewIds.comment) as TextView).setOnClickListener(DetailEditClickListener(1, this))

        refreshCallback = object : Listener {
            // Rebuilds the info line from holder.data on each registry notify. A blank or missing
            // tag hides the tag icon and leaves the line as visit, comment and like counts.
            // Otherwise the tag comes first, followed by the same three counts.
            override fun onUpdate() {
                holder.apply {
                    val tag = data["tag"]
                    if (tag == null || tag.isBlank()) {
                        tagIcon.visibility = View.GONE
                        infoView.text = "${data["visit"]}看过  ⋅  ${data["comment"]}评论  ⋅  ${data["good"]}点赞"
                    } else {
                        tagIcon.visibility = View.VISIBLE
                        infoView.text = "${data["tag"]}  ⋅  ${data["visit"]}看过  ⋅  " +
                                "${data["comment"]}评论  ⋅  ${data["good"]}点赞"
                    }
                }
            }
        }
        // Only a weak reference is handed over, so registering does not itself keep the callback
        // or the activity alive.
        ListenerRegistry.addListener(WeakReference(refreshCallback))
    }

    override fun onDestroy() {
        // Releases the receiver that the WXAPI block in onCreate registered.
        super.onDestroy()
        //WXAPI
        unregisterReceiver(WxAppRegistrar.receiver)
    }


    /**
     * Builds a webpage message from the post and sends it through WxAppRegistrar.api; it does
     * nothing when the post never loaded.
     */
    fun onShareClick(v: View) {
        // A screen whose post could not be read (onCreate returned early) has nothing to share.
        if (!::holder.isInitialized) return
        // A thumbnail is made only when the first photo view holds a BitmapDrawable with a bitmap,
        // compressed by AppContext.compress. No photos or another drawable type leaves thumbData
        // null.
        val bitmap: ByteArray? =
             if (holder.photoViews.size > 0) {
                 val photo = (holder.photoViews[0].drawable)
                if (photo is BitmapDrawable) photo.bitmap?.let {
                    AppContext.compress(it)
                } else {
                    null
                }
            } else {
                 null
            }

        // The link is the base address, then the flow id, then a data parameter holding params as
        // URL-encoded JSON, the same form onCreate decodes from a VIEW intent.
        val url = StringBuilder("http://m.moments.example/").append(flowId).
                append("?data=").append(
                URLEncoder.encode(JSONObject(when (params.size) {
                    // Each branch yields a map with exactly the entries of params, which
                    // JSONObject turns into an object of string fields.
                    0 -> emptyMap<String, String>()
                    1 -> params.toMap()
                    else -> LinkedHashMap(params)
                }).toString(), "UTF-8")
        ).toString()
        // The title is the nickname shown on screen followed by a fixed suffix.
        val title = StringBuilder().append((getCachedView(ViewIds.nickname) as TextView).text).
                append(" - 我的生活").toString()
        // Any exception while building or sending the request is printed and the share is dropped.
        try {
            val webPage = WXWebpageObject(url)
            val mediaMessage = WXMediaMessage(webPage).also {
                it.title = title
                it.description = description
                it.thumbData = bitmap
            }
            val req = SendMessageToWX.Req().also {
                // The millisecond timestamp gives each request its own transaction string.
                it.transaction = "webpage" + System.currentTimeMillis()
                it.message = mediaMessage
                it.scene = 0
            }
            WxAppRegistrar.api.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same memoized lookup as the comment screen, but it returns a non-null View, so callers such
     * as the edit-mask line use it without a cast.
     */
    fun getCachedView(id: Int): View {
        if (cachedViews == null) cachedViews = HashMap()
        var view = cachedViews!![id]
        if (view == null) {
            view = findViewById<View>(id)!!
            cachedViews!![id] = view
        }
        return view
    }
}
