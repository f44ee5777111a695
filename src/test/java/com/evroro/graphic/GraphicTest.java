package com.evroro.graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.gallery.album.FilterCatalog;
import app.graphic.setting.GraphicSettingAdapter;
import app.testing.AppTestRunner;
import app.testing.Screens;
import com.evroro.graphic.view.ViewActivity;

/** The image tool: browse the device's images by album, open one and apply each filter of the chooser. */
@RunWith(AppTestRunner.class)
public class GraphicTest {

	/** The device's images as the media store lists them: path and album, newest first. */
	public static final class Images extends ContentProvider {
		static final List<String[]> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int n = 0; n < rows.size(); n++) {
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					switch (projection[c]) {
						case "_id": row[c] = n; break;
						case "date_modified": row[c] = 1000 - n; break;
						case "bucket_display_name": row[c] = rows.get(n)[1]; break;
						case "_data": row[c] = rows.get(n)[0]; break;
					}
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(new File(rows.get((int) ContentUris.parseId(uri))[0]), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static String picture(String name) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getPath();
	}

	/** Puts images into the media store: pairs of name and album. */
	private static void images(String... nameAndAlbum) throws IOException {
		Images.rows.clear();
		for (int n = 0; n < nameAndAlbum.length; n += 2) {
			Images.rows.add(new String[]{picture(nameAndAlbum[n]), nameAndAlbum[n + 1]});
		}
		Robolectric.setupContentProvider(Images.class, "media");
	}

	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private static MainActivity openBrowser() {
		return (MainActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theAlbumsListTheirImagesWithCountsAndAnImageOpensTheFilterScreen() throws Exception {
		images("sea", "Camera", "hill", "Screenshots", "sky", "Camera");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity browser = openBrowser();

		browser.titleView.performClick();
		settle();
		assertEquals("最近项目\n（3）\nCamera\n（2）\nScreenshots\n（1）\n", Screens.texts(browser.groupRecycler));
		browser.groupRecycler.getChildAt(2).performClick();
		settle();
		assertEquals(1, browser.gridRecycler.getChildCount());
		browser.gridRecycler.getChildAt(0).performClick();
		ViewActivity filter = (ViewActivity) Screens.follow(ViewActivity.class.getName(), 2000);
		assertNotNull(filter);
		assertEquals(Images.rows.get(1)[0], filter.getIntent().getStringExtra("image"));
	}

	@Test
	public void withoutStorageAccessNothingIsListed() throws Exception {
		images("sea", "Camera");
		MainActivity browser = openBrowser();
		assertTrue(Screens.toastSays("没有存储访问权限", 2000));
		assertEquals(0, browser.adapter.getItemCount());
	}

	/** The list the pager shows for the group. */
	private static RecyclerView page(ViewPager pager, String group) {
		for (int n = 0; n < pager.getChildCount(); n++) {
			RecyclerView list = (RecyclerView) pager.getChildAt(n);
			if (((GraphicSettingAdapter) list.getAdapter()).type.equals(group)) return list;
		}
		return null;
	}

	@Test
	public void eachTabListsItsFiltersAndATapOnEachReachesTheRenderer() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewActivity.class).putExtra("image", picture("face"));
		ViewActivity view = (ViewActivity) Screens.open(intent);
		view.render.onSurfaceCreated(null, null);
		view.render.onSurfaceChanged(null, 1080, 1920);
		view.findViewById(app.graphic.R.id.setting).performClick();
		settle();
		TabLayout tabs = view.findViewById(app.graphic.R.id.tab_layout);
		ViewPager pager = view.findViewById(app.graphic.R.id.view_pager);
		String[] titles = {"滤镜", "绘画", "美颜"};
		assertEquals(titles.length, tabs.getTabCount());
		for (int t = 0; t < titles.length; t++) {
			tabs.getTabAt(t).select();
			settle();
			RecyclerView list = page(pager, titles[t]);
			List<FilterCatalog.FilterItem> filters = FilterCatalog.filterGroups.get(titles[t]);
			assertEquals(filters.size(), list.getAdapter().getItemCount());
			for (int f = 0; f < filters.size(); f++) {
				list.scrollToPosition(f);
				settle();
				RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(f);
				assertEquals(filters.get(f).title, Screens.texts(row.itemView).trim());
				row.itemView.performClick();
				assertEquals(titles[t], view.render.filterName);
				assertEquals(f, view.render.filterIndex);
				view.render.onDrawFrame(null);
			}
		}
	}
}
