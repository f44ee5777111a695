/*
 * Tests the "me" tab of the main screen, reached as its fourth tab. It covers the header and menu
 * rows, the album's upload, duplicate refusal, nine-photo limit and delete, and replacing the
 * avatar. It also covers the settings screen's update download through the shadowed
 * DownloadManager, the agreement and privacy web pages, logging out, and the album picker's
 * groups. Helpers find views by exact visible text, climb to a clickable ancestor and click it.
 * Fixed short pauses follow each click, and screens the app starts are followed as kept
 * controllers.
 */
package app.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.album.AlbumAdapter;
import app.animation.ViewIds;
import app.chat.ApiRequests;
import app.chat.UserStore;
import app.home.photo.PhotoAdapter;
import app.localdb.LocalDb;
import app.localdb.AppUpdater;
import app.testing.Accounts;
import app.testing.AppTestRunner;
import app.testing.DeviceMedia;
import app.testing.Screens;
import server.ReplacementServer;

/** The "me" tab: header and menu, my album, settings, the agreement and privacy pages, logging out. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTest {

	/**
	 * Registration gives the account a green 40x30 JPEG as its first photo. Login uses the code
	 * the test server issued for the phone, and then the main screen is followed.
	 */
	private static ActivityController<com.evroro.app.MainActivity> signIn(String phone, String nickname) throws Exception {
		Accounts.register(phone, nickname, DeviceMedia.picture(40, 30, Color.GREEN, Bitmap.CompressFormat.JPEG));
		Screens.login(phone, ReplacementServer.smsCode(phone));
		return follow("com.evroro.app.MainActivity");
	}

	/** The app started again: the launcher screen, then where it leads. */
	private static void restart() {
		// The package manager's launch intent opens the app as a launcher tap would.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Screens.open(launch);
	}

	/**
	 * Index 3 is the "me" tab in every test.
	 */
	private static void tab(Activity main, int index) {
		((ViewGroup) main.findViewById(app.res.ViewIds.tab_host)).getChildAt(index).performClick();
		// A condition that is never true turns waitFor into a fixed pause.
		Screens.waitFor(() -> false, 100);
	}

	/** Opens the next screen the app starts, keeping its controller for comeBack. */
	private static <T extends Activity> ActivityController<T> follow(String className) {
		ActivityController<T> screen = Screens.followKept(className, 5000);
		assertNotNull(className, screen);
		return screen;
	}

	/** The user comes back to the screen from the one it opened. */
	private static void comeBack(ActivityController<?> screen) {
		// Pausing and resuming is what the screen sees when the one it opened closes.
		screen.pause().resume();
		Screens.waitFor(() -> false, 100);
	}

	/** Taps the visible row or button that shows the text. */
	private static void tap(View root, String text) {
		// The text view is often not clickable itself, so the loop climbs to the nearest clickable
		// ancestor, such as the row.
		View found = find(root, text);
		assertNotNull(text, found);
		while (!found.isClickable()) {
			found = (View) found.getParent();
		}
		found.performClick();
		Screens.waitFor(() -> false, 100);
	}

	private static View find(View view, String text) {
		// An invisible view and everything under it are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			// Children are searched last to first, so the view drawn on top wins when two show the
			// same text.
			for (int n = ((ViewGroup) view).getChildCount() - 1; n >= 0; n--) {
				View found = find(((ViewGroup) view).getChildAt(n), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The popup on top of the screen. */
	private static View popup(Activity activity) {
		// A 400 ms pause gives a dialog time to be added; it is then the last child of the content
		// view.
		Screens.waitFor(() -> false, 400);
		ViewGroup content = activity.findViewById(android.R.id.content);
		return content.getChildAt(content.getChildCount() - 1);
	}

	private static void tapItem(RecyclerView list, int position) {
		// Waits up to two seconds for the item's holder to be bound before clicking it.
		Screens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		Screens.waitFor(() -> false, 100);
	}

	/** Picks a picture in the album picker open on the screen and confirms it. */
	private static void pick(Activity activity, File picture) {
		RecyclerView grid = popup(activity).findViewById(ViewIds.grid);
		// The picker's items are matched to the file by path. The last match wins, and position
		// stays -1 when none matches.
		List<?> items = ((AlbumAdapter) grid.getAdapter()).items;
		int position = -1;
		for (int n = 0; n < items.size(); n++) {
			if (((app.album.AlbumSelectorDialog.MediaItem) items.get(n)).url.equals(picture.getPath())) {
				position = n;
			}
		}
		tapItem(grid, position);
		// The picker is looked up again, since tapping the item may have changed what is on top.
		popup(activity).findViewById(ViewIds.choose).performClick();
	}

	@Test
	public void myHeaderShowsMeAndEachMenuRowOpensItsScreen() throws Exception {
		ActivityController<com.evroro.app.MainActivity> main = signIn("13800000501", "小五");
		tab(main.get(), 3);
		String shown = Screens.texts(main.get());
		// Screen texts are joined by newlines in display order: the name, the empty signature line
		// and the five menu rows.
		assertTrue(shown, shown.contains("小五\n未设置签名\n我的资料\n我的相册\n我的会员\n图像处理\n系统设置"));

		tap(main.get().findViewById(HomeIdRes.nickname), "小五");
		Intent profile = Screens.nextStarted();
		assertEquals("com.evroro.app.detail.MainActivity", profile.getComponent().getClassName());
		// The profile screen is given the signed-in account's id as a long extra.
		assertEquals(Long.parseLong(ApiRequests.getParam("id")), profile.getLongExtra("id", 0));
		comeBack(main);

		String[] opened = new String[5];
		String[] rows = {"我的资料", "我的相册", "我的会员", "图像处理", "系统设置"};
		// Each row opens its screen, recorded by class name, then the test returns so the next row
		// can be tapped.
		for (int n = 0; n < rows.length; n++) {
			tap(main.get().findViewById(HomeIdRes.table), rows[n]);
			opened[n] = Screens.nextStarted().getComponent().getClassName();
			comeBack(main);
		}
		assertEquals("[com.evroro.home.personal.MainActivity, com.evroro.home.photo.MainActivity, com.evroro.vip.MainActivity,"
				+ " com.evroro.graphic.MainActivity, com.evroro.home.system.MainActivity]", Arrays.toString(opened));
	}

	private static Activity album(Activity main) throws Exception {
		tab(main, 3);
		tap(main.findViewById(HomeIdRes.table), "我的相册");
		return follow("com.evroro.home.photo.MainActivity").get();
	}

	@Test
	public void myAlbumUploadsRefusesTheSamePhotoTwiceDeletesAndKeepsItsPhotosAfterARestart() throws Exception {
		List<File> pictures = DeviceMedia.pictures(Color.RED, Color.BLUE);
		Activity album = album(signIn("13800000502", "小六").get());
		RecyclerView grid = album.findViewById(HomeIdRes.grid);
		PhotoAdapter photos = (PhotoAdapter) grid.getAdapter();
		// The one photo given at registration is there from the start.
		assertEquals(1, photos.getItemCount());

		for (File picture : pictures) {
			int count = photos.getItemCount();
			album.findViewById(HomeIdRes.choose).performClick();
			pick(album, picture);
			// Each upload adds one item, so the count is read before choosing the picture.
			assertTrue(Screens.waitFor(() -> photos.getItemCount() == count + 1, 5000));
		}
		assertTrue(Screens.toastSays("上传成功", 1000));
		album.findViewById(HomeIdRes.choose).performClick();
		pick(album, pictures.get(0));
		// Choosing the first picture again is refused with a toast.
		assertTrue(Screens.toastSays("已经存在了", 2000));

		// The name is taken before deletion, so its absence can be checked afterwards.
		String deleted = photos.photos.get(2);
		tapItem(grid, 2);
		popup(album).findViewById(ViewIds.delete).performClick();
		assertTrue(Screens.toastSays("删除成功", 5000));
		assertEquals(2, photos.getItemCount());
		String kept = String.join(" ", photos.photos);
		// The server keeps the photos as one space-separated string, in the same order as the
		// adapter.
		assertEquals(kept, AppTestRunner.SERVER.user("13800000502").get("photos"));
		assertFalse(kept.contains(deleted));

		// After a restart, the album is rebuilt in the same order as before.
		restart();
		Activity again = album(follow("com.evroro.app.MainActivity").get());
		assertEquals(kept, String.join(" ", ((PhotoAdapter) ((RecyclerView) again.findViewById(HomeIdRes.grid)).getAdapter()).photos));
	}

	@Test
	public void theAlbumOpensNoPickerAtNinePhotosAndKeepsAPhotoTheServerCannotDelete() throws Exception {
		Activity main = signIn("13800000507", "小十一").get();
		// Eight more names added to the stored photos make nine, the limit.
		UserStore.updateUser(Collections.singletonMap("photos", ApiRequests.getParam("photos") + " a1 a2 a3 a4 a5 a6 a7 a8"));
		Activity album = album(main);
		RecyclerView grid = album.findViewById(HomeIdRes.grid);
		// The view on top before the tap is kept, to show that no picker was added.
		View screen = popup(album);
		album.findViewById(HomeIdRes.choose).performClick();
		assertTrue(Screens.toastSays("最多上传9张照片", 1000));
		assertEquals(screen, popup(album));

		// Position 8 holds one of the added names, which the server has no record of, so deleting
		// it fails and all nine stay.
		tapItem(grid, 8);
		popup(album).findViewById(ViewIds.delete).performClick();
		assertTrue(Screens.toastSays("删除失败", 5000));
		assertEquals(9, grid.getAdapter().getItemCount());
	}

	@Test
	public void makingAPhotoMyAvatarReplacesTheOldOneAndTheHeaderShowsIt() throws Exception {
		List<File> pictures = DeviceMedia.pictures(Color.YELLOW);
		ActivityController<com.evroro.app.MainActivity> main = signIn("13800000503", "小七");
		String old = ApiRequests.getParam("photos");
		Activity album = album(main.get());
		PhotoAdapter photos = (PhotoAdapter) ((RecyclerView) album.findViewById(HomeIdRes.grid)).getAdapter();

		// Tapping position 0, the avatar, and choosing from its popup replaces that photo instead
		// of adding one.
		tapItem(album.findViewById(HomeIdRes.grid), 0);
		popup(album).findViewById(ViewIds.choose).performClick();
		pick(album, pictures.get(0));
		assertTrue(Screens.toastSays("上传成功", 5000));
		String avatar = photos.photos.get(0);
		assertFalse(avatar.equals(old));
		// The server's photos now hold only the new avatar, so the old one was replaced.
		assertEquals(avatar, AppTestRunner.SERVER.user("13800000503").get("photos"));

		comeBack(main);
		// The header marks the avatar it shows as the tag of its profile view.
		assertTrue(Screens.waitFor(() -> avatar.equals(main.get().findViewById(HomeIdRes.profile).getTag()), 2000));
	}

	private static ActivityController<Activity> settings(Activity main) throws Exception {
		tab(main, 3);
		tap(main.findViewById(HomeIdRes.table), "系统设置");
		return follow("com.evroro.home.system.MainActivity");
	}

	/** With release 2 on the server, the next start's settings screen checks for an update: answers that screen, its download started. */
	private static Activity downloadRelease2() throws Exception {
		// Release 1 is restored in finally, so later tests see it even when a check here fails.
		AppTestRunner.SERVER.setRelease(2, "2.0", new byte[]{1, 2, 3});
		try {
			restart();
			Activity settings = settings(follow("com.evroro.app.MainActivity").get()).get();
			tap(settings.getWindow().getDecorView(), "版本更新");
			assertTrue(Screens.toastSays("开始下载", 2000));
			return settings;
		} finally {
			AppTestRunner.SERVER.setRelease(1, "1.0", new byte[]{1});
		}
	}

	@Test
	public void checkingForAnUpdateDownloadsANewerReleaseAndInstallsIt() throws Exception {
		Activity settings = settings(signIn("13800000504", "小八").get()).get();
		String shown = Screens.texts(settings);
		// The settings rows in order, including the app name line read from AppInfoHolder.
		assertTrue(shown, shown.contains("系统设置\n版本更新\n" + app.localdb.AppInfoHolder.appName + "\n服务协议\n隐私政策\n退出登录"));
		tap(settings.getWindow().getDecorView(), "版本更新");
		// With release 1 on the server, checking gives the already-latest toast.
		assertTrue(Screens.toastSays("已经最新了", 2000));

		settings = downloadRelease2();
		DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
		// The id the updater kept is used to look up the request the shadow recorded.
		long id = AppUpdater.INSTANCE.getDownloadId();
		DownloadManager.Request request = shadowOf(downloads).getRequest(id);
		assertTrue(shadowOf(request).getUri().toString().startsWith("http://127.0.0.1:"));
		Uri saved = shadowOf(request).getDestination();
		// The saved file name includes the release number 2.
		assertTrue(saved.getPath(), saved.getPath().endsWith("/life_2.apk"));

		// the system finishes the download
		Files.write(new File(saved.getPath()).toPath(), new byte[]{1, 2, 3});
		// The file is written and the status set before the broadcast, because the app acts on the
		// completed download when the broadcast arrives.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		settings.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		Intent[] install = new Intent[1];
		assertTrue(Screens.waitFor(() -> (install[0] = Screens.nextStarted()) != null, 2000));
		// The install intent views the apk by its MIME type, through the app's file provider
		// authority.
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals("com.evroro.app.fileProvider", install[0].getData().getAuthority());
	}

	@Test
	public void theAgreementAndThePrivacyPageOpenFromSettingsAndKeepTheirLinks() throws Exception {
		ActivityController<Activity> settings = settings(signIn("13800000505", "小九").get());
		String[][] pages = {{"服务协议", "com.evroro.app.agreement.MainActivity", "http://m.app.example/agreement"},
				{"隐私政策", "com.evroro.app.privacy.MainActivity", "http://m.app-privacy.example/privacy"}};
		for (String[] page : pages) {
			tap(settings.get().getWindow().getDecorView(), page[0]);
			Activity opened = follow(page[1]).get();
			assertTrue(Screens.texts(opened).contains(page[0]));
			WebView web = opened.findViewById(app.res.ViewIds.webview);
			// Each page runs with JavaScript and loads its fixed url.
			assertTrue(web.getSettings().getJavaScriptEnabled());
			assertEquals(page[2], shadowOf(web).getLastLoadedUrl());
			// A link from the page is handled by loading it in the same WebView, so the client
			// returns true and the last loaded url becomes the link.
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page[2] + "#more"));
			assertEquals(page[2] + "#more", shadowOf(web).getLastLoadedUrl());
			comeBack(settings);
		}
	}

	@Test
	public void loggingOutClearsMeAndTheNextStartShowsTheLoginScreen() throws Exception {
		Activity settings = settings(signIn("13800000506", "小十").get()).get();
		tap(settings.getWindow().getDecorView(), "退出登录");
		// Logging out opens the login screen and finishes settings.
		assertNotNull(Screens.follow("com.evroro.login.MainActivity", 5000));
		assertTrue(settings.isFinishing());
		// Both the in-memory parameters and the local user table are emptied.
		assertTrue(ApiRequests.userParams.isEmpty());
		try (Cursor user = LocalDb.query("SELECT * FROM user", new String[0])) {
			assertEquals(0, user.getCount());
		}

		restart();
		// With no stored user, the next start also leads to the login screen.
		assertNotNull(Screens.follow("com.evroro.login.MainActivity", 2000));
	}

	@Test
	public void aPictureInTheStorageRootIsListedAndUploads() throws Exception {
		// The media store is emptied first, so only the one picture in the storage root is listed.
		DeviceMedia.clear();
		File picture = DeviceMedia.file("root.jpg", DeviceMedia.picture(40, 30, Color.CYAN, Bitmap.CompressFormat.JPEG));
		DeviceMedia.image(0, 1000, null, picture.getPath());
		DeviceMedia.grantStorage();
		Activity album = album(signIn("13800000508", "小十二").get());
		PhotoAdapter photos = (PhotoAdapter) ((RecyclerView) album.findViewById(HomeIdRes.grid)).getAdapter();
		album.findViewById(HomeIdRes.choose).performClick();
		pick(album, picture);
		// The upload adds to the one registration photo, making two.
		assertTrue(Screens.waitFor(() -> photos.getItemCount() == 2, 5000));
	}

	@Test
	public void anAlbumWhoseCoverWasDeletedIsListedWithoutAThumbnail() throws Exception {
		DeviceMedia.pictures(Color.RED);
		File gone = DeviceMedia.file("gone.jpg", DeviceMedia.picture(40, 30, Color.BLUE, Bitmap.CompressFormat.JPEG));
		// A second picture is registered in the media store under a Screenshots bucket.
		DeviceMedia.image(1, 999, "Screenshots", gone.getPath());
		Activity album = album(signIn("13800000509", "小十三").get());
		album.findViewById(HomeIdRes.choose).performClick();
		// The cover file is deleted after the picker opened and before the group list is shown.
		assertTrue(gone.delete());
		popup(album).findViewById(ViewIds.title).performClick();
		RecyclerView groups = popup(album).findViewById(ViewIds.group);
		// The group whose cover file is gone is still listed, with its count, next to Camera and
		// the all-items group.
		assertEquals("最近项目\n（2）\nCamera\n（1）\nScreenshots\n（1）\n", Screens.texts(groups));
	}

	@Test
	public void checkingForAnUpdateAgainAfterTheDownloadFailedDownloadsItAnew() throws Exception {
		signIn("13800023001", "小廿三");
		Activity settings = downloadRelease2();
		DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
		long first = AppUpdater.INSTANCE.getDownloadId();
		// The shadow marks the first download as failed.
		shadowOf(shadowOf(downloads).getRequest(first)).setStatus(DownloadManager.STATUS_FAILED);

		tap(settings.getWindow().getDecorView(), "版本更新");
		long again = AppUpdater.INSTANCE.getDownloadId();
		// Checking again starts a new download with a different id, saved to the same destination.
		assertTrue(first != again);
		assertTrue(shadowOf(shadowOf(downloads).getRequest(again)).getDestination().getPath().endsWith("/life_2.apk"));
	}
}
