/*
 * Frame layout that inflates ui_flow_table and gives its swipe layout, list, spinner and empty
 * view to a FeedAdapter built in load. refresh marks that adapter as loading and asks FlowStore
 * for the page from -1, using the adapter's method and query. FeedLoadCallback handles the result.
 * load must run before refresh, because adapter is lateinit and reading it earlier throws.
 */
package com.evroro.ui.flow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.R
import app.chat.FlowStore
import app.feed.FeedAdapter
import app.feed.FeedLoadCallback
import app.imageviewer.SwipeCloseActivity

/**
 * 动态列表: pull-to-refresh list of posts with a first-load spinner and an empty state. The rows,
 * the paging and the result handling are FeedAdapter's; this view builds it and fetches page one.
 */
class FlowTable @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {
    lateinit var adapter: FeedAdapter
    private val swipe: SwipeRefreshLayout
    private val table: RecyclerView
    private val loading: ProgressBar
    val nothing: RelativeLayout

    init {
        // With attachToRoot true, this FrameLayout becomes the parent of the inflated views, so
        // the lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.ui_flow_table, this, true)
        swipe = findViewById<SwipeRefreshLayout>(R.id.swipe)!!
        // Looked up inside swipe: a FlowTable laid out with the id "table" would find itself first.
        table = swipe.findViewById<RecyclerView>(R.id.table)!!
        loading = findViewById<ProgressBar>(R.id.loading)!!
        nothing = findViewById<RelativeLayout>(R.id.nothing)!!
        // Pull-to-refresh is enabled by FeedLoadResult once posts have come.
        swipe.isEnabled = false
        // A pull calls refresh with showRefreshing false, since SwipeRefreshLayout already shows
        // its own spinner while pulling.
        swipe.setOnRefreshListener { refresh() }
    }

    /**
     * Sets what the list shows: the /flow method, its extra form fields and the row type (1 cards,
     * otherwise the grid). With refresh the first page is fetched at once.
     */
    @JvmOverloads
    fun load(method: String, query: Map<String, String>, type: Int, refresh: Boolean = false) {
        // Each call builds a new FeedAdapter, replacing the previous one along with its state.
        adapter = FeedAdapter(method, query, table, swipe, loading, nothing, context as SwipeCloseActivity, type)
        if (refresh) refresh()
    }

    /**
     * Fetches the first page again (from -1); showRefreshing shows the pull-to-refresh spinner
     * meanwhile. When the list is replaced it is scrolled back to the top.
     */
    @JvmOverloads
    fun refresh(showRefreshing: Boolean = false) {
        if (showRefreshing) swipe.isRefreshing = true
        adapter.isLoading = true
        // result is Any?, so the check compares it with a boxed Int 0; any other value, or null,
        // leaves the scroll position where it is.
        FlowStore.fetchFlow(adapter.requestMethod, adapter.queryParams, -1, FeedLoadCallback(adapter) { result: Any? ->
            if (result == 0) table.scrollToPosition(0)
        })
    }
}
