/*
 * Drives the publish screen from the main screen: posting text, a tag and pictures, the refusals
 * for bad input, and a video that cannot be re-encoded. openPublish puts coloured pictures on the
 * device, signs a new user in and builds the main screen into the static main controller. reopen
 * then taps that screen's publish button and builds the publish screen from the started intent.
 * pick goes through the add slot, the album picker's grid and its choose button, with top finding
 * the popup added last to the content view. Results are checked against toasts, the result intent
 * and the post the server stored.
 */
package com.evroro.flow.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import app.album.AlbumSelectorDialog;
import app.crop.VideoThumbViewer;
import app.flow.FlowFragment;
import app.flow.FeedFragment;
import app.flow.TabPagerAdapter;
import app.flow.ViewIds;
import app.flow.publish.PublishAdapter;
import app.flow.publish.TagHistoryAdapter;
import app.testing.Accounts;
import app.testing.AppTestRunner;
import app.testing.DeviceMedia;
import app.testing.Posts;
import app.testing.Screens;
import server.ReplacementServer;

/** Publishing a post from the main screen: text, a tag, pictures from the album picker, and its refusals. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {
	/**
	 * Set by openPublish and used by reopen and by the tests to deliver results and resume; reopen
	 * needs openPublish to have run first.
	 */
	private static ActivityController<com.evroro.app.MainActivity> main;

	/** Signs in with pictures of these colours on the device, and opens the publish screen from the main screen. */
	private static MainActivity openPublish(String phone, int... colors) throws Exception {
		// One device picture per colour, listed in the picker in that order.
		DeviceMedia.pictures(colors);
		Accounts.register(phone, "作者");
		Screens.login(phone, ReplacementServer.smsCode(phone));
		assertTrue(Screens.waitFor(() -> Screens.nextStarted() != null, 5000));
		main = Robolectric.buildActivity(com.evroro.app.MainActivity.class).setup();
		return reopen();
	}

	private static MainActivity reopen() {
		main.get().findViewById(ViewIds.publish).performClick();
		Intent next = Screens.nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The main screen is paused as it would be behind the publish screen; the first test
		// resumes it after handing it the result.
		main.pause();
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	private static View top(Activity screen) {
		// The 300 ms wait lets a popup that was just added get attached; the last child of the
		// content view is the newest popup.
		Screens.waitFor(() -> false, 300);
		ViewGroup content = screen.findViewById(android.R.id.content);
		return content.getChildAt(content.getChildCount() - 1);
	}

	/** Taps the add slot, the n-th picture in the album picker, and confirms it. */
	private static void pick(MainActivity screen, int n) {
		RecyclerView table = screen.findViewById(ViewIds.table);
		PublishAdapter images = (PublishAdapter) table.getAdapter();
		// The add slot is always the last entry of the list, after any pictures already picked.
		Screens.waitFor(() -> table.findViewHolderForAdapterPosition(images.getItemCount() - 1) != null, 2000);
		table.findViewHolderForAdapterPosition(images.getItemCount() - 1).itemView.performClick();
		RecyclerView grid = top(screen).findViewById(app.R.id.grid);
		Screens.waitFor(() -> grid.findViewHolderForAdapterPosition(n) != null, 2000);
		grid.findViewHolderForAdapterPosition(n).itemView.performClick();
		// The picker's choose button confirms the selection, and the 500 ms wait lets the list
		// update.
		top(screen).findViewById(app.R.id.choose).performClick();
		Screens.waitFor(() -> false, 500);
	}

	private static void write(MainActivity screen, String text, String tag) {
		((EditText) screen.findViewById(ViewIds.content)).setText(text);
		((EditText) screen.findViewById(ViewIds.tag_input)).setText(tag);
	}

	@Test
	public void aPostWithTextTagAndTwoImagesShowsInTheFeedAndItsTagInTheHistory() throws Exception {
		MainActivity screen = openPublish("13800000701", 0xFF0000FF, 0xFF00FF00);
		write(screen, "今天做了一个木盒", "木工");
		pick(screen, 0);
		pick(screen, 1);
		// Two pictures plus the add slot give 3 entries.
		assertEquals(3, ((PublishAdapter) ((RecyclerView) screen.findViewById(ViewIds.table)).getAdapter()).getItemCount());
		screen.findViewById(ViewIds.publish).performClick();
		assertTrue(Screens.toastSays("发送成功", 5000));
		// The publish screen hands the new post's id back in its result intent and finishes.
		long id = shadowOf(screen).getResultIntent().getLongExtra("id", -1);
		assertTrue(screen.isFinishing());

		String stored = Posts.call("13800000701", "/flow?method=get", "tag", "木工", "type", "0");
		// The stored post's images field holds two word tokens separated by a space, e.g.
		// "images":"ab12 cd34", one per uploaded picture.
		assertTrue(stored, stored.contains("\"id\":" + id) && stored.matches("(?s).*\"images\":\"\\w+ \\w+\".*"));
		// The main screen receives the result before it resumes, and its recommended feed page
		// must then show the new post.
		shadowOf(main.get()).receiveResult(screen.getIntent(), 0, shadowOf(screen).getResultIntent());
		main.resume();
		FeedFragment feed = (FeedFragment) main.get().tabs[0];
		FlowFragment page = ((TabPagerAdapter) feed.tabPager.getAdapter()).fragments.get("推荐");
		assertTrue(Screens.waitFor(() -> page.flowTable.adapter.itemIds.contains(id), 5000));
		assertTrue(Screens.texts(page.flowTable).contains("今天做了一个木盒"));

		MainActivity again = reopen();
		// A second publish screen starts with the last tag in its input and in its tag history.
		assertEquals("木工", ((EditText) again.findViewById(ViewIds.tag_input)).getText().toString());
		assertTrue(((TagHistoryAdapter) ((RecyclerView) again.findViewById(ViewIds.history)).getAdapter()).getTags().contains("木工"));
	}

	@Test
	public void emptyTextALongTagAndTheSamePictureTwiceAreRefused() throws Exception {
		MainActivity screen = openPublish("13800000702", 0xFFFF0000);
		write(screen, "   ", "木工");
		screen.findViewById(ViewIds.publish).performClick();
		// Whitespace-only text is refused with a toast.
		assertTrue(Screens.toastSays("内容不能为空", 1000));

		write(screen, "有内容", "一二三四五六七八九十一");
		screen.findViewById(ViewIds.publish).performClick();
		// The tag has 11 characters, one more than the 10 allowed.
		assertTrue(Screens.toastSays("标签不能超过10个字符", 1000));

		pick(screen, 0);
		pick(screen, 0);
		assertTrue(Screens.toastSays("已经存在", 1000));
		// The second pick of the same picture is refused, so the list keeps one picture and the
		// add slot.
		assertEquals(2, ((PublishAdapter) ((RecyclerView) screen.findViewById(ViewIds.table)).getAdapter()).getItemCount());
	}

	@Test
	public void aPostWithAVideoThatCannotBeReencodedIsSentWithItsText() throws Exception {
		// No pictures are put on the device; the only media is the video added next.
		MainActivity screen = openPublish("13800000703");
		// a video whose tracks the device's extractor does not find
		String path = DeviceMedia.file("notracks.mp4", new byte[4096]).getPath();
		DeviceMedia.video(1, 1000, "Camera", path, 4000,
				DeviceMedia.file("notracks.jpg", DeviceMedia.picture(64, 36, 0, Bitmap.CompressFormat.JPEG)).getPath());
		// Duration, size and a frame are known for the path, so the picker can offer the video
		// even though its tracks cannot be read.
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
		ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
		RecyclerView table = screen.findViewById(ViewIds.table);
		Screens.waitFor(() -> table.findViewHolderForAdapterPosition(0) != null, 2000);
		table.findViewHolderForAdapterPosition(0).itemView.performClick();
		assertTrue(Screens.waitFor(() -> screen.backPressHandler instanceof AlbumSelectorDialog, 2000));
		AlbumSelectorDialog picker = (AlbumSelectorDialog) screen.backPressHandler;
		Screens.waitFor(() -> picker.gridView.findViewHolderForAdapterPosition(0) != null, 2000);
		picker.gridView.findViewHolderForAdapterPosition(0).itemView.performClick();
		((VideoThumbViewer) picker.childPopup).chooseView.performClick();
		// The choice is asynchronous; the screen's video url changes to the path once it lands.
		assertTrue(Screens.waitFor(() -> path.equals(screen.getVideoUrl()), 2000));

		write(screen, "海边录的", "海边");
		screen.findViewById(ViewIds.publish).performClick();
		// Publishing still succeeds, and the text reaches the server.
		assertTrue(Screens.toastSays("发送成功", 5000));
		long id = shadowOf(screen).getResultIntent().getLongExtra("id", -1);
		String stored = Posts.call("13800000703", "/flow?method=get", "tag", "海边", "type", "0");
		assertTrue(stored, stored.contains("\"id\":" + id) && stored.contains("海边录的"));
	}
}
