/*
 * Sets up a vertical RecyclerView backed by VisitAdapter, looks up a loading spinner and an
 * empty-state layout, and makes the list clickable again each time the screen resumes.
 */
package com.evroro.vip.visit;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.imageviewer.SwipeCloseActivity;
import app.common.vip.R;
import app.vip.visit.VisitAdapter;

import androidx.recyclerview.widget.DefaultItemAnimator;

public final class MainActivity extends SwipeCloseActivity {

	public RecyclerView mTable;
	public VisitAdapter mAdapter;
	public ProgressBar mLoading;
	public LinearLayout mNothing;
	public LinearLayoutManager mLinearManager;

	public MainActivity() {
		super(R.layout.vip__visit_main);
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public final RecyclerView getTable() {
		return mTable;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoading = findViewById(R.id.loading);
		mNothing = findViewById(R.id.nothing);
		mAdapter = new VisitAdapter(this);
		// The layout manager is kept in a field rather than created inline, so it stays reachable
		// after setup.
		mLinearManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

		mTable = findViewById(R.id.table);
		mTable.setAdapter(mAdapter);
		mTable.setLayoutManager(mLinearManager);
		mTable.setItemAnimator(new DefaultItemAnimator());
		mTable.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because this runs on every resume, any earlier setClickable(false) on the table is
		// undone each time the screen comes back.
		mTable.setClickable(true);
	}

}
