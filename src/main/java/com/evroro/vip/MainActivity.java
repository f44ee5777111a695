/*
 * Shows the VIP menu as a vertical list and, on every resume, writes the whole days left before
 * the vip_expire time into its fourth row.
 */
package com.evroro.vip;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ApiRequests;
import app.imageviewer.SwipeCloseActivity;
import app.common.vip.R;
import app.vip.menu.VipMenuAdapter;

import androidx.recyclerview.widget.DefaultItemAnimator;

import kotlin.text.StringsKt;

public final class MainActivity extends SwipeCloseActivity {

	public RecyclerView mTable;
	public VipMenuAdapter mAdapter;

	public MainActivity() {
		super(R.layout.vip_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTable = findViewById(R.id.table);

		mAdapter = new VipMenuAdapter(this, mTable);
		mTable.setAdapter(mAdapter);
		mTable.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		mTable.setItemAnimator(new DefaultItemAnimator());
		mTable.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	public void onResume() {
		super.onResume();
		Integer expire = StringsKt.toIntOrNull(ApiRequests.getParam("vip_expire"));
		// A value that isn't a valid int becomes 0, which is never in the future, so the row is
		// left blank.
		int expire_at = expire != null ? expire.intValue() : 0;
		// Index 3 is the fourth row, so the adapter must already hold at least four items or get
		// throws.
		VipMenuAdapter.MenuItem item = mAdapter.items.get(3);
		// days left until the VIP expiry, empty once it has passed
		String remain = "";
		if (expire_at > (System.currentTimeMillis() / 1000)) {
			long second = expire_at - (System.currentTimeMillis() / 1000);
			// Division truncates: 200000 seconds left gives 2 days, and anything under 86400
			// seconds gives "0" rather than blank.
			int day = (int)(second / (60 * 60 * 24));
			remain = String.valueOf(day);
		}
		item.value = remain;
		// Only this row is rebound, not the whole list.
		mAdapter.notifyItemChanged(3);
	}

}
