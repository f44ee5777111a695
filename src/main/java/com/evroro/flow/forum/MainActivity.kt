/*
 * Runs a tag search screen with a list and a text field. A non-blank search from the keyboard
 * hides the keyboard and reloads the list for the trimmed text. The add button returns that text
 * to the caller and closes. Blank input does nothing.
 */
package com.evroro.flow.forum

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import app.flow.R
import app.imageviewer.SwipeCloseActivity
import app.localdb.AppContext
import com.evroro.ui.flow.FlowTable
import kotlinx.android.synthetic.main.flow_search_main.*

class MainActivity : SwipeCloseActivity(R.layout.flow_search_main) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        searchBar.clipToOutline = true
        // Returning true consumes only the search action; other editor actions return false and
        // keep their default handling.
        editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = editText.text.toString().trim()
                if (text.isNotBlank()) {
                    run {
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(editText.windowToken, 0)
                        editText.clearFocus()
                    }
                    run {
                        // Reset the list to the new query, then reload it
                        val adapter = table.adapter
                        // Replacing the map drops the previous tag, and clearing the ids empties
                        // the list before refresh loads the new results.
                        adapter.queryParams = mapOf("tag" to text)
                        adapter.hasMore = true
                        adapter.itemIds.clear()
                        table.adapter.notifyDataSetChanged()
                        table.refresh()
                    }
                }
                true
            } else false
        }
        addBtn.setOnClickListener {
            val text = editText.text.toString().trim()
            if (text.isNotBlank()) {
                AppContext.showToast("已添加")

                // The caller reads the text from the "name" extra.
                val result = Intent().apply {
                    putExtra("name", text)
                }
                setResult(0, result)
                finish()
            }
        }
        // Initial load with no query parameters, before any tag is entered.
        table.load("search", emptyMap(), 1, true)
    }
}
