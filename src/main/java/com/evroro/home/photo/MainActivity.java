/*
 * Shows the user's photos in a three-column grid and lets them add more from the album until nine
 * are held. onCreate creates the PhotoAdapter, sets up the grid with spacing and default item
 * animations, and gives the choose button a click handler. That handler checks the adapter's item
 * count and then either shows a toast or opens an AlbumSelectorDialog that hands its result to a
 * PhotoUploadHandler. Views are looked up through findCachedViewById.
 */
package com.evroro.home.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.localdb.AppContext;
import app.localdb.AppInfoHolder;
import app.home2.HomeIdRes;
import app.home2.HomeLayoutRes;
import app.home.photo.PhotoAdapter;
import app.home.photo.PhotoUploadHandler;
import app.imageviewer.SwipeCloseActivity;
import app.album.AlbumSelectorDialog;

import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.HashMap;

public final class MainActivity extends SwipeCloseActivity {

	// region ================================ 视图 ================================

	public PhotoAdapter adapter;
	public HashMap<Integer, View> viewCache;

	// endregion

	public MainActivity() {
		super(HomeLayoutRes.home_photo_main);
	}

	// region ================================ 生命周期 ================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter is kept in a field because the choose handler reads its item count each time
		// the button is tapped.
		adapter = new PhotoAdapter(this);
		RecyclerView grid = (RecyclerView) findCachedViewById(HomeIdRes.grid);
		grid.setAdapter(adapter);
		grid.setLayoutManager(new GridLayoutManager(this, 3));
		grid.setItemAnimator(new DefaultItemAnimator());
		grid.addItemDecoration(new AppInfoHolder.SpacingDecoration());

		((ImageView) findCachedViewById(HomeIdRes.choose)).setOnClickListener(view -> {
			// The count is compared for equality, so the selector opens for any count other than
			// nine.
			if (adapter.getItemCount() == 9) {
				AppContext.showToast("最多上传9张照片");
			} else {
				new AlbumSelectorDialog(this, this, 1, new PhotoUploadHandler(this));
			}
		});
	}

	// endregion

	public View findCachedViewById(int id) {
		// The map is created on the first lookup, so the cache costs nothing until a view is asked
		// for.
		if (viewCache == null) {
			viewCache = new HashMap<>();
		}
		View view = viewCache.get(id);
		// A null result from findViewById is stored too, but get returns null for it again, so a
		// missing id is searched for on every call.
		if (view == null) {
			view = findViewById(id);
			viewCache.put(id, view);
		}
		return view;
	}
}
