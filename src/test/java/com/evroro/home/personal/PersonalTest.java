/*
 * Robolectric tests for the registration form (StepActivity), the profile form (this package's
 * MainActivity), the picker popups their rows open and AlbumSelectorDialog, run against the shared
 * test server and a fake media store. Both forms are HomeActivity subclasses whose rows are
 * adapter items found by title. tap() clicks a row, popup() reaches the open popup through
 * backPressHandler, pick() and type() set a value and close it, and shown() reads back what a row
 * displays. Outcomes are checked in three places: the row texts, the user record on
 * AppTestRunner.SERVER, and the local database or ApiRequests parameters. The store is cleared
 * before each test, so a test that needs media adds it with putImage.
 */
package com.evroro.home.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.album.AlbumSelectorDialog;
import app.chat.ApiRequests;
import app.crop.CropView;
import app.home.HomeActivity;
import app.home.HomeAdapter;
import app.localdb.LocalDb;
import app.res.ViewIds;
import app.testing.Accounts;
import app.testing.AppTestRunner;
import app.testing.DeviceMedia;
import app.testing.Screens;
import server.ReplacementServer;

/** Registration, my profile, the pickers their rows open and the album picker. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalTest {
	@Before
	public void emptyMediaStore() {
		// Runs before every test so no rows or files left by an earlier test reach the album
		// grids.
		DeviceMedia.clear();
	}

	/** Puts an image (or a video, shown by its thumbnail) of the given size, taken in the given album, into the media store, and grants storage access. */
	private static void putImage(String album, int width, int height, boolean video) throws IOException {
		// at is the number of rows already stored, so file names (img0.png, img1.png, …) never
		// clash and ids start at 1. The second value, 1000 + at, grows with each call, which is
		// why the last item added is the first one the album grid lists (rows.get(2) in the album
		// test).
		int at = DeviceMedia.rows.size();
		String path = DeviceMedia.file("img" + at + ".png", DeviceMedia.picture(width, height, 0, Bitmap.CompressFormat.PNG)).getPath();
		if (video) {
			// For a video the same file is passed as both the media path and the last argument, so
			// the PNG serves as the video's thumbnail.
			DeviceMedia.video(at + 1L, 1000L + at, album, path, 0L, path);
		} else {
			DeviceMedia.image(at + 1L, 1000L + at, album, path);
		}
		// Storage is granted on every call, so a single putImage both adds media and makes it
		// readable.
		DeviceMedia.grantStorage();
	}

	/** Taps the form row with this title ("-3": the submit button). */
	private static void tap(HomeActivity form, String title) {
		// A linear search by title; a title that no row has runs past the end and throws
		// IndexOutOfBoundsException.
		int pos = 0;
		while (!form.adapter.items.get(pos).title.equals(title)) {
			pos++;
		}
		// pos changes inside the loop, so it is copied to a final local that the lambda below can
		// capture.
		int at = pos;
		// Rows far down the form have no view holder until they are scrolled into view; waitFor
		// then polls up to 2000 ms for it to be bound.
		form.table.scrollToPosition(at);
		assertTrue(title, Screens.waitFor(() -> form.table.findViewHolderForAdapterPosition(at) != null, 2000));
		// The submit row takes clicks on its titleView, and every other row takes them on its
		// whole itemView.
		RecyclerView.ViewHolder row = form.table.findViewHolderForAdapterPosition(at);
		(row instanceof HomeAdapter.SubmitHolder ? ((HomeAdapter.SubmitHolder) row).titleView : row.itemView).performClick();
	}

	/** The popup open on the screen. */
	private static View popup(HomeActivity form) {
		// backPressHandler holds the popup that is currently open, and its view is the popup's
		// root. It is null when no popup is open, which the locked-rows test relies on.
		return form.backPressHandler.view;
	}

	/**
	 * NumberPicker.setValue does not call the change listener, so this works for single-column
	 * pickers; linked columns need the listener called by hand, as fill() does for the province.
	 */
	private static void pick(HomeActivity form, String title, int value) {
		tap(form, title);
		((NumberPicker) popup(form).findViewById(ViewIds.picker)).setValue(value);
		popup(form).findViewById(ViewIds.ok).performClick();
	}

	private static void type(HomeActivity form, String title, String text) {
		tap(form, title);
		EditText input = popup(form).findViewById(ViewIds.name);
		input.setText(text);
		// The popup commits the typed text on the Enter key-up event, not on setText.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** Clicks the clickable view that holds the text. */
	private static void click(View root, String text) {
		// A one-element array lets the polling lambda hand out the view it found; waitFor allows
		// up to 5000 ms for the text to appear.
		View[] found = new View[1];
		assertTrue(text, Screens.waitFor(() -> (found[0] = Screens.find(root, text)) != null, 5000));
		View view = found[0];
		// The view holding the text is usually not the clickable one, so the loop climbs parents
		// until it reaches a view that has a click listener.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static String shown(HomeActivity form, String title) {
		for (HomeAdapter.HomeItem item : form.adapter.items) {
			if (item.title.equals(title)) {
				// name is the text the row displays; null is returned when no row has the title.
				return item.name;
			}
		}
		return null;
	}

	/** Fills the registration form: the avatar from the album (cropped), then a value from each picker. */
	private static void fill(StepActivity step) {
		tap(step, "头像");
		// After the avatar row is tapped, the open popup is the album dialog itself.
		AlbumSelectorDialog album = (AlbumSelectorDialog) step.backPressHandler;
		// The test put exactly one image before filling, so grid position 0 is that image; opening
		// it makes a CropView the album's childPopup.
		assertTrue(Screens.waitFor(() -> album.gridView.findViewHolderForAdapterPosition(0) != null, 2000));
		album.gridView.findViewHolderForAdapterPosition(0).itemView.performClick();
		CropView crop = (CropView) album.childPopup;
		// The condition never holds, so this is simply a 400 ms wait with the looper running
		// before the crop is confirmed.
		Screens.waitFor(() -> false, 400);
		crop.view.findViewById(ViewIds.choose).performClick();
		type(step, "昵称", "小明");
		// Sex index 1 is displayed as 女 and stored as "1".
		pick(step, "性别", 1);
		// updateDate takes a zero-based month, so (1995, 4, 20) is shown as 1995-5-20.
		tap(step, "生日");
		((DatePicker) popup(step).findViewById(ViewIds.picker)).updateDate(1995, 4, 20);
		popup(step).findViewById(ViewIds.ok).performClick();
		pick(step, "身高", 175);
		tap(step, "籍贯");
		NumberPicker province = popup(step).findViewById(ViewIds.province);
		province.setValue(10);
		// setValue alone does not fire the listener, so it is invoked by hand; this loads province
		// 10's cities before the city column is set to 1, giving 浙江省-宁波市.
		shadowOf(province).getOnValueChangeListener().onValueChange(province, 0, 10);
		((NumberPicker) popup(step).findViewById(ViewIds.city)).setValue(1);
		popup(step).findViewById(ViewIds.ok).performClick();
		pick(step, "情感", 1);
	}

	@Test
	public void aNewPhoneRegistersWithAnAvatarAndAValueFromEachPickerThenSignsInByItself() throws IOException {
		// A 200x100 image, wider than it is tall, so the centre square is 100x100.
		putImage("Camera", 200, 100, false);
		String phone = "13800000021";
		// smsCode gives the code the server accepts for this phone; a phone with no account is
		// sent on to StepActivity.
		Screens.login(phone, ReplacementServer.smsCode(phone));
		StepActivity step = (StepActivity) Screens.follow(StepActivity.class.getName(), 5000);
		fill(step);
		// Row 1 holds the avatar, which must hold a bitmap once the crop is chosen.
		assertNotNull(step.adapter.items.get(1).bitmap);
		assertEquals("小明 女 1995-5-20 175 浙江省-宁波市 单身", String.join(" ", shown(step, "昵称"), shown(step, "性别"),
				shown(step, "生日"), shown(step, "身高"), shown(step, "籍贯"), shown(step, "情感")));
		// "-3" is the submit row; registering signs the new user straight in, opening the app's
		// main screen.
		tap(step, "-3");
		assertNotNull(Screens.follow("com.evroro.app.MainActivity", 5000));

		Map<String, String> stored = AppTestRunner.SERVER.user(phone);
		// The server keeps sex and marriage as picker indices and splits the place into province
		// and city.
		assertEquals("小明 1 175 浙江省 宁波市 1", String.join(" ", stored.get("nickname"), stored.get("sex"), stored.get("height"),
				stored.get("native_province"), stored.get("native_city"), stored.get("marriage")));
		// photos names the uploaded avatar, which the server returns under /file/.
		assertFalse(stored.get("photos").isEmpty());
		// the avatar is the centre square of the picked image
		String url = "http://127.0.0.1:" + AppTestRunner.SERVER.httpPort() + "/file/" + stored.get("photos");
		try (okhttp3.Response file = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
			Bitmap avatar = BitmapFactory.decodeStream(file.body().byteStream());
			// The shorter side of the 200x100 source is 100, so the square is 100x100.
			assertEquals("100x100", avatar.getWidth() + "x" + avatar.getHeight());
		}

		// what the next start reads, and the start itself
		Cursor user = LocalDb.query("SELECT phone, session FROM user", new String[0]);
		// The local user table must hold a row with this phone and the session the server issued.
		assertTrue(user.moveToNext());
		assertEquals(phone + " " + stored.get("session"), user.getString(0) + " " + user.getString(1));
		user.close();
		// The launcher intent opens the app the same way the system does, with no sign-in step in
		// between.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Screens.open(launch);
		assertNotNull(Screens.follow("com.evroro.app.MainActivity", 5000));
		// After the automatic sign-in, ApiRequests holds the stored nickname again.
		assertEquals("小明", ApiRequests.getParam("nickname"));
	}

	@Test
	public void aRegistrationWhoseCodeIsRefusedGoesBackToLoginWithThePhone() throws IOException {
		// Unlike the first test, a tall 100x200 image, so the crop path for taller sources also
		// runs.
		putImage("Camera", 100, 200, false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StepActivity.class)
				.putExtra("phone", "13800000022").putExtra("code", "0000");
		StepActivity step = (StepActivity) Screens.open(intent);
		fill(step);
		tap(step, "-3");
		Activity login = Screens.follow("com.evroro.login.MainActivity", 5000);
		assertNotNull(login);
		assertTrue(Screens.toastSays("验证码失效", 1000));
		// The login screen is given the phone back in its phone field.
		assertEquals("13800000022", ((EditText) login.findViewById(ViewIds.phone)).getText().toString());
		// A refused registration leaves no user on the server.
		assertNull(AppTestRunner.SERVER.user("13800000022"));
	}

	@Test
	public void myProfileSavesTheChangedRowsAndShowsThemWhenOpenedAgain() throws IOException {
		String phone = "13800000023";
		Accounts.register(phone, "阿六");
		Activity main = Screens.signIn(phone);
		((ViewGroup) main.findViewById(ViewIds.tab_host)).getChildAt(3).performClick();
		// Tab index 3 is the home tab (HomeFragment in StartTest), and click() finds the 我的资料
		// entry on it and taps its clickable parent.
		click(main.getWindow().getDecorView(), "我的资料");
		MainActivity profile = (MainActivity) Screens.follow(MainActivity.class.getName(), 2000);
		// A fresh account shows its registered nickname, 男 for sex, and 待完善 for the empty
		// signature.
		assertEquals("阿六 男 待完善", shown(profile, "昵称") + " " + shown(profile, "性别") + " " + shown(profile, "签名"));

		type(profile, "签名", "今天天气很好");
		// Religion index 2, shown as 佛教 when the profile is opened again.
		pick(profile, "宗教", 2);
		tap(profile, "-3");
		assertTrue(Screens.toastSays("保存成功", 3000));
		// A successful save closes the profile screen.
		assertTrue(profile.isFinishing());
		Map<String, String> stored = AppTestRunner.SERVER.user(phone);
		// The nickname is unchanged; the signature is stored as text and the religion as faith
		// "2".
		assertEquals("阿六 今天天气很好 2", stored.get("nickname") + " " + stored.get("text") + " " + stored.get("faith"));

		// A new instance shows the saved values, not ones left over in the finished screen.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("今天天气很好 佛教", shown(again, "签名") + " " + shown(again, "宗教"));
	}

	@Test
	public void myProfileKeepsSexAndBirthdayLockedAndSaysWhenSavingFails() throws IOException {
		String phone = "13800000024";
		Accounts.register(phone, "阿七");
		assertNotNull(Screens.signIn(phone));
		MainActivity profile = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(profile, "性别");
		tap(profile, "生日");
		// Neither tap opened a popup, so sex and birthday cannot be edited on the profile.
		assertNull(profile.backPressHandler);
		// typing the name it already has leaves the save button off
		type(profile, "昵称", "阿七");
		// The last row is the submit button; an empty value marks it as off.
		assertEquals("", profile.adapter.items.get(profile.adapter.items.size() - 1).value);

		pick(profile, "情感", 3);
		// Replacing the session with one the server does not know makes the save request fail.
		ApiRequests.userParams.put("session", "stale");
		tap(profile, "-3");
		assertTrue(Screens.toastSays("保存失败", 3000));
		// The screen stays open after a failed save, and the server keeps no marriage value.
		assertFalse(profile.isFinishing());
		assertNull(AppTestRunner.SERVER.user(phone).get("marriage"));
	}

	@Test
	public void thePickersCheckWhatIsTypedAndReturnTheChosenPair() {
		StepActivity step = (StepActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), StepActivity.class));
		type(step, "昵称", "A1");
		// With "A1" the popup is still open, so that name was not taken; the same field then gets
		// "Ab".
		assertNotNull(step.backPressHandler);
		((EditText) popup(step).findViewById(ViewIds.name)).setText("Ab");
		((EditText) popup(step).findViewById(ViewIds.name)).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("Ab", shown(step, "昵称"));

		tap(step, "生日");
		java.util.Calendar latest = java.util.Calendar.getInstance();
		latest.add(java.util.Calendar.YEAR, -10);
		// The latest birthday allowed is ten years before now; the extra 1000 ms allows for the
		// picker having worked out its limit at a slightly different moment.
		assertTrue(((DatePicker) popup(step).findViewById(ViewIds.picker)).getMaxDate() <= latest.getTimeInMillis() + 1000);
		// rest closes the birthday popup without choosing a date.
		popup(step).findViewById(ViewIds.rest).performClick();

		List<String> got = new ArrayList<>();
		// Each picker dialog shows itself when constructed, so popup(step) returns it right away;
		// the callbacks collect only the first string they are given.
		new app.datepicker.AreaPickerDialog(step, step, "不限", "", (a, b) -> { got.add(a); return kotlin.Unit.INSTANCE; });
		View area = popup(step);
		// With 不限 as the start value, the city column's first entry is 不限, so pressing ok gives
		// 不限-不限.
		assertEquals("不限", ((NumberPicker) area.findViewById(ViewIds.city)).getDisplayedValues()[0]);
		area.findViewById(ViewIds.ok).performClick();
		// A start value found in the lists comes back unchanged when ok is pressed.
		new app.datepicker.SchoolPickerDialog(step, step, "湖北-武汉大学", (a, b) -> { got.add(a); return kotlin.Unit.INSTANCE; });
		popup(step).findViewById(ViewIds.ok).performClick();
		new app.datepicker.TradePickerDialog(step, step, "", (a, b) -> { got.add(a); return kotlin.Unit.INSTANCE; });
		NumberPicker type = popup(step).findViewById(ViewIds.type);
		type.setValue(2);
		// As with the province, the listener is called by hand so that type 2's list of names
		// loads before index 1 is picked, giving 教育-培训讲师.
		shadowOf(type).getOnValueChangeListener().onValueChange(type, 0, 2);
		((NumberPicker) popup(step).findViewById(ViewIds.name)).setValue(1);
		popup(step).findViewById(ViewIds.ok).performClick();
		new app.datepicker.AgeRangeDialog(step, step, "20-30", (a, b) -> { got.add(a); return kotlin.Unit.INSTANCE; });
		NumberPicker min = popup(step).findViewById(ViewIds.min_age);
		min.setValue(16);
		// The minimum moves from index 11 to 16, and ok then yields 25-35, starting from 20-30.
		shadowOf(min).getOnValueChangeListener().onValueChange(min, 11, 16);
		popup(step).findViewById(ViewIds.ok).performClick();
		// This callback records both values, so its entry reads 不限/0.
		new app.datepicker.ValuePickerDialog(step, step, "不限", "情感", "", (a, b) -> { got.add(a + "/" + b); return kotlin.Unit.INSTANCE; });
		popup(step).findViewById(ViewIds.ok).performClick();
		assertEquals("[不限-不限, 湖北-武汉大学, 教育-培训讲师, 25-35, 不限/0]", got.toString());
	}

	@Test
	public void theAlbumPickerGroupsTheDevicesMediaByAlbumAndNeedsStorageAccess() throws IOException {
		StepActivity step = (StepActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), StepActivity.class));
		// Nothing has granted storage yet in this test, so the dialog shows the toast and lists
		// nothing.
		AlbumSelectorDialog none = new AlbumSelectorDialog(step, step, 0, (b, u, v) -> kotlin.Unit.INSTANCE);
		assertTrue(Screens.toastSays("没有存储访问权限", 1000));
		assertEquals(0, none.adapter.getItemCount());
		// hide(true) closes the dialog so that the next one becomes the open popup.
		none.hide(true);

		putImage("Camera", 100, 100, false);
		putImage("Screenshots", 100, 100, false);
		putImage("Camera", 100, 100, true);
		AlbumSelectorDialog images = new AlbumSelectorDialog(step, step, 0, (b, u, v) -> kotlin.Unit.INSTANCE);
		// With 0 as the third argument the video is left out: two images in all, one per album.
		assertEquals("最近项目 2, Screenshots 1, Camera 1", groups(images));
		images.hide(true);

		List<String> picked = new ArrayList<>();
		AlbumSelectorDialog all = new AlbumSelectorDialog(step, step, 2, (b, u, v) -> { picked.add(u + " " + v); return kotlin.Unit.INSTANCE; });
		// With 2 the video counts as well, so Camera holds two items and the first group three.
		assertEquals("最近项目 3, Screenshots 1, Camera 2", groups(all));
		// rows.get(2) is the video, the last item added, and it is listed first.
		assertEquals(DeviceMedia.rows.get(2).path, all.adapter.items.get(0).url);
		all.titleView.performClick();
		Screens.waitFor(() -> all.groupView.findViewHolderForAdapterPosition(1) != null, 2000);
		// Group row 1 is Screenshots, which narrows the grid to its one image.
		all.groupView.findViewHolderForAdapterPosition(1).itemView.performClick();
		assertEquals(1, all.adapter.getItemCount());
		assertEquals(View.GONE, all.chooseLayout.getVisibility());
		Screens.waitFor(() -> all.gridView.findViewHolderForAdapterPosition(0) != null, 2000);
		all.gridView.findViewHolderForAdapterPosition(0).itemView.performClick();
		// Choosing in the child popup passes the Screenshots image's path, rows.get(1), and false
		// to the callback.
		all.childPopup.view.findViewById(ViewIds.choose).performClick();
		assertEquals("[" + DeviceMedia.rows.get(1).path + " false]", picked.toString());
	}

	private static String groups(AlbumSelectorDialog album) {
		List<String> out = new ArrayList<>();
		// Each group is rendered as "title count" so that one string compares titles, counts and
		// order at once.
		for (app.album.GroupAdapter.GroupItem group : album.groupAdapter.items) {
			out.add(group.title + " " + group.count);
		}
		return String.join(", ", out);
	}

	@Test
	public void aNewlineFromTheKeyboardEndsTheNameAndAPickedBirthdayOpensOnItsDayEastOfGmt8() {
		StepActivity step = (StepActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), StepActivity.class));
		tap(step, "昵称");
		((EditText) popup(step).findViewById(ViewIds.name)).setText("小明\n");
		assertEquals("小明", shown(step, "昵称"));

		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		// Tokyo is east of GMT+8; the default zone is restored in finally so later tests keep
		// their own.
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tokyo"));
		try {
			tap(step, "生日");
			((DatePicker) popup(step).findViewById(ViewIds.picker)).updateDate(1995, 4, 20);
			popup(step).findViewById(ViewIds.ok).performClick();
			tap(step, "生日");
			// Reopening the picker must show the same day, so the stored birthday does not shift
			// across midnight in this zone.
			assertEquals(20, ((DatePicker) popup(step).findViewById(ViewIds.picker)).getDayOfMonth());
		} finally {
			java.util.TimeZone.setDefault(zone);
		}
	}

	@Test
	public void aStoredPairWhoseFirstPartIsNotListedOpensThePickerAtItsFirstEntry() throws IOException {
		String phone = "13800002501";
		Accounts.register(phone, "阿八");
		assertNotNull(Screens.signIn(phone));
		// Short names that the province list does not contain; the picker opens at its first
		// entry, so ok gives 北京市-北京市.
		ApiRequests.userParams.put("native_province", "浙江");
		ApiRequests.userParams.put("native_city", "宁波");
		MainActivity profile = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(profile, "籍贯");
		popup(profile).findViewById(ViewIds.ok).performClick();
		assertEquals("北京市-北京市", shown(profile, "籍贯"));
		tap(profile, "签名");
		EditText signature = popup(profile).findViewById(ViewIds.name);
		// Ten, ten, a newline, then eleven characters. The signature field drops the newline
		// without closing and keeps all 31 characters, as the assert shows.
		signature.setText("一二三四五六七八九十一二三四五六七八九十\n一二三四五六七八九十一");
		assertEquals("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一", signature.getText().toString());
		// The popup is still open, so rest can close it.
		popup(profile).findViewById(ViewIds.rest).performClick();

		List<String> got = new ArrayList<>();
		// A school pair whose province is not listed opens at the first school, 北京-北京大学.
		new app.datepicker.SchoolPickerDialog(profile, profile, "浙江省-浙江大学", (a, b) -> { got.add(a); return kotlin.Unit.INSTANCE; });
		popup(profile).findViewById(ViewIds.ok).performClick();
		// For trades, an unknown first part falls back to 互联网 while the listed second part, 程序员,
		// is kept.
		new app.datepicker.TradePickerDialog(profile, profile, "IT-程序员", (a, b) -> { got.add(a); return kotlin.Unit.INSTANCE; });
		popup(profile).findViewById(ViewIds.ok).performClick();
		assertEquals("[北京-北京大学, 互联网-程序员]", got.toString());
	}

	@Test
	public void theDateAndSchoolPanelsAreTallEnoughForThePickerAndTheOkButton() {
		StepActivity step = (StepActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), StepActivity.class));
		// Layout heights are in pixels, so the 10 dp and 30 dp gaps are scaled by the screen
		// density.
		float density = app.localdb.AppContext.density;
		tap(step, "生日");
		View date = popup(step);
		// The panel must fit the picker's measured height, the gap and the ok button's height.
		assertTrue(date.findViewById(ViewIds.content).getLayoutParams().height >= date.findViewById(ViewIds.picker).getMeasuredHeight()
				+ 10 * density + date.findViewById(ViewIds.ok).getLayoutParams().height);
		date.findViewById(ViewIds.rest).performClick();

		new app.datepicker.SchoolPickerDialog(step, step, "", (a, b) -> kotlin.Unit.INSTANCE);
		View school = popup(step);
		assertTrue(school.findViewById(ViewIds.content).getLayoutParams().height >= school.findViewById(ViewIds.province).getMeasuredHeight()
				+ 30 * density + school.findViewById(ViewIds.ok).getLayoutParams().height);
	}
}
