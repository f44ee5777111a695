/*
 * Displays the "history" FlowTable: onCreate loads it with an empty parameter map and 1, then
 * refreshes it. View lookups go through findCachedView, so the second lookup of the table reuses
 * the first.
 */
package com.evroro.vip.history;

import kotlin.collections.MapsKt;
import android.os.Bundle;
import android.view.View;

import app.imageviewer.SwipeCloseActivity;
import app.common.vip.R;

import com.evroro.ui.flow.FlowTable;


import java.util.HashMap;

public final class MainActivity extends SwipeCloseActivity {

	public HashMap viewCache;

	public MainActivity() {
		super(R.layout.vip__history_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FlowTable) findCachedView(R.id.table)).load("history", MapsKt.emptyMap(), 1);
		FlowTable table = (FlowTable) findCachedView(R.id.table);
		table.refresh();
	}

	/**
	 * The map is created on first use, and a null lookup result is stored but looked up again on
	 * the next call.
	 */
	public View findCachedView(int id) {
		if (viewCache == null) {
			viewCache = new HashMap<>();
		}
		View view = (View) viewCache.get(id);
		if (view == null) {
			view = findViewById(id);
			viewCache.put(id, view);
		}
		return view;
	}

}
