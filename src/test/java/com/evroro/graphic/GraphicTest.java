/*
 * Robolectric tests for the image browser (MainActivity) and the filter screen (ViewActivity), run
 * against media-store rows that DeviceMedia holds. Each browser test follows the same order. It
 * seeds rows through images(), which first clears the store. It grants storage or leaves it
 * ungranted, opens the browser, and calls settle() after each click so queued main-looper work
 * runs before views are read. The album list is compared as one text block from Screens.texts,
 * where each group shows its title and then its count in full-width brackets. The filter test
 * calls the renderer's surface callbacks by hand so that it can draw a frame after every pick.
 */
package com.evroro.graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.gallery.album.FilterCatalog;
import app.graphic.setting.GraphicSettingAdapter;
import app.testing.AppTestRunner;
import app.testing.DeviceMedia;
import app.testing.Screens;
import com.evroro.graphic.view.ViewActivity;

/** The image tool: browse the device's images by album, open one and apply each filter of the chooser. */
@RunWith(AppTestRunner.class)
public class GraphicTest {

	/**
	 * Every picture is the same 60x40 single-colour JPEG, so tests tell images apart only by file
	 * name and album.
	 */
	private static String picture(String name) throws IOException {
		return DeviceMedia.file(name + ".jpg", DeviceMedia.picture(60, 40, 0xFF3366CC, Bitmap.CompressFormat.JPEG)).getPath();
	}

	/** Puts images into the media store: pairs of name and album, newest first. */
	private static void images(String... nameAndAlbum) throws IOException {
		// Clearing first makes each call replace the store's rows rather than add to them;
		// images() with no arguments leaves it empty.
		DeviceMedia.clear();
		for (int n = 0; n < nameAndAlbum.length; n += 2) {
			// n steps by two, so n / 2 is the row index and 1000 - n / 2 falls by one per pair.
			// For example, ("sea", "Camera", "hill", "Screenshots") gives row 0 with 1000 for sea
			// in Camera and row 1 with 999 for hill in Screenshots. A null album passes straight
			// through, and an odd number of arguments fails at nameAndAlbum[n + 1].
			DeviceMedia.image(n / 2, 1000 - n / 2, nameAndAlbum[n + 1], picture(nameAndAlbum[n]));
		}
	}

	private static void settle() {
		// idleFor moves the paused main looper's clock forward 300 ms and runs every task due by
		// then, including delayed posts, which a plain idle would leave queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private static MainActivity openBrowser() {
		return (MainActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theAlbumsListTheirImagesWithCountsAndAnImageOpensTheFilterScreen() throws Exception {
		// Three images, newest first: sea and sky in Camera, hill in Screenshots.
		images("sea", "Camera", "hill", "Screenshots", "sky", "Camera");
		DeviceMedia.grantStorage();
		MainActivity browser = openBrowser();

		// Tapping the title opens the album list (groupRecycler).
		browser.titleView.performClick();
		settle();
		// The first group counts all three images, then each album shows its own count.
		assertEquals("最近项目\n（3）\nCamera\n（2）\nScreenshots\n（1）\n", Screens.texts(browser.groupRecycler));
		// Child 0 is the all-images group and child 1 is Camera, so child 2 is Screenshots, which
		// holds only hill.
		browser.groupRecycler.getChildAt(2).performClick();
		settle();
		assertEquals(1, browser.gridRecycler.getChildCount());
		browser.gridRecycler.getChildAt(0).performClick();
		// follow waits up to 2000 ms for an activity of that class to be started.
		ViewActivity filter = (ViewActivity) Screens.follow(ViewActivity.class.getName(), 2000);
		assertNotNull(filter);
		// rows.get(1) is hill, the second pair and the only Screenshots image, so its path must
		// reach the filter screen as the "image" extra.
		assertEquals(DeviceMedia.rows.get(1).path, filter.getIntent().getStringExtra("image"));
	}

	@Test
	public void withoutStorageAccessNothingIsListed() throws Exception {
		// grantStorage is never called here, so the browser meets a store it may not read.
		images("sea", "Camera");
		MainActivity browser = openBrowser();
		assertTrue(Screens.toastSays("没有存储访问权限", 2000));
		assertEquals(0, browser.adapter.getItemCount());
	}

	/** The list the pager shows for the group. */
	private static RecyclerView page(ViewPager pager, String group) {
		// Pages are matched by their adapter's type rather than by child index, because a
		// ViewPager's children need not follow tab order. The result is null when no attached page
		// has that type.
		for (int n = 0; n < pager.getChildCount(); n++) {
			RecyclerView list = (RecyclerView) pager.getChildAt(n);
			if (((GraphicSettingAdapter) list.getAdapter()).type.equals(group)) return list;
		}
		return null;
	}

	@Test
	public void eachTabListsItsFiltersAndATapOnEachReachesTheRenderer() throws Exception {
		// The filter screen takes the picture path in the "image" extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewActivity.class).putExtra("image", picture("face"));
		ViewActivity view = (ViewActivity) Screens.open(intent);
		// The surface callbacks get null GL arguments and a 1080x1920 size, so the renderer is set
		// up before onDrawFrame runs in the loop below.
		view.render.onSurfaceCreated(null, null);
		view.render.onSurfaceChanged(null, 1080, 1920);
		// The setting button opens the panel that holds the tabs and the pager.
		view.findViewById(app.graphic.R.id.setting).performClick();
		settle();
		TabLayout tabs = view.findViewById(app.graphic.R.id.tab_layout);
		ViewPager pager = view.findViewById(app.graphic.R.id.view_pager);
		// The tab titles double as FilterCatalog.filterGroups keys and as each page adapter's
		// type.
		String[] titles = {"滤镜", "绘画", "美颜"};
		assertEquals(titles.length, tabs.getTabCount());
		for (int t = 0; t < titles.length; t++) {
			tabs.getTabAt(t).select();
			settle();
			RecyclerView list = page(pager, titles[t]);
			List<FilterCatalog.FilterItem> filters = FilterCatalog.filterGroups.get(titles[t]);
			assertEquals(filters.size(), list.getAdapter().getItemCount());
			for (int f = 0; f < filters.size(); f++) {
				// A row gets a view holder only once it is laid out, so each position is scrolled
				// to and settled before findViewHolderForAdapterPosition is asked for it.
				list.scrollToPosition(f);
				settle();
				RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(f);
				assertEquals(filters.get(f).title, Screens.texts(row.itemView).trim());
				// A tap must set filterName to the tab's group and filterIndex to the row's
				// position.
				row.itemView.performClick();
				assertEquals(titles[t], view.render.filterName);
				assertEquals(f, view.render.filterIndex);
				// Drawing a frame after each pick runs every catalog filter through the renderer
				// once.
				view.render.onDrawFrame(null);
			}
		}
	}

	@Test
	public void withNoImagesOnTheDeviceTheBrowserOpensEmpty() throws Exception {
		// No rows at all, with storage granted, so an empty store is read rather than a refused
		// one.
		images();
		DeviceMedia.grantStorage();
		MainActivity browser = openBrowser();

		browser.titleView.performClick();
		settle();
		assertEquals(0, browser.groupRecycler.getAdapter().getItemCount());
		assertEquals(0, browser.adapter.getItemCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anImageAtTheStorageRootIsListedInAnAlbumOfItsOwn() throws Exception {
		// The null album stands for an image stored at the storage root.
		images("sea", "Camera", "root", null);
		DeviceMedia.grantStorage();
		MainActivity browser = openBrowser();

		browser.titleView.performClick();
		settle();
		// The root image's group shows only its count, with no title line above it.
		assertEquals("最近项目\n（2）\nCamera\n（1）\n（1）\n", Screens.texts(browser.groupRecycler));
		// Child 2 is the untitled root group, holding just that one image.
		browser.groupRecycler.getChildAt(2).performClick();
		settle();
		assertEquals(1, browser.gridRecycler.getChildCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anImageWhoseFileWasDeletedIsListedWithoutAThumbnail() throws Exception {
		images("sea", "Camera", "hill", "Screenshots");
		// rows.get(1) is hill; its file is deleted while its media-store row stays.
		assertTrue(new java.io.File(DeviceMedia.rows.get(1).path).delete());
		DeviceMedia.grantStorage();
		MainActivity browser = openBrowser();
		// The grid fills after the activity opens, so the looper is settled before its children
		// are counted; both rows are shown, including the one whose file is gone.
		settle();
		assertEquals(2, browser.gridRecycler.getChildCount());

		browser.titleView.performClick();
		settle();
		assertEquals("最近项目\n（2）\nCamera\n（1）\nScreenshots\n（1）\n", Screens.texts(browser.groupRecycler));
	}
}
