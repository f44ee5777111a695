/*
 * Exercises the user profile screen and the follow relation against the test server exposed as
 * AppTestRunner.SERVER. Accounts with a full profile are created by posting the registration form
 * directly, while readers sign in through DetailTest.signIn, so each test has an author and a
 * reader with distinct phones. Profiles are reached either through the app (the post detail's
 * title bar, the following tab) or by opening the screen with an id extra through profile.
 * Assertions read both the rendered texts and the server's recorded follows and visitors.
 */
package com.evroro.app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import app.res.ViewIds;
import app.testing.AppTestRunner;
import app.testing.Screens;
import com.evroro.flow.detail.DetailTest;
import server.ReplacementServer;

/** People: a user's profile page, follow and unfollow, the following tab. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ProfileTest {
	/** Registers a user with a filled profile, as the registration steps send it. */
	private static long registerWithProfile(String phone, String nickname) throws IOException {
		// The form carries every field the registration steps fill in, together with the SMS code
		// the server issued for this phone.
		MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("phone", phone).addFormDataPart("code", ReplacementServer.smsCode(phone))
				.addFormDataPart("nickname", nickname).addFormDataPart("sex", "1")
				.addFormDataPart("birthday", String.valueOf(System.currentTimeMillis() / 1000 - 25L * 366 * 86400))
				.addFormDataPart("native_province", "浙江").addFormDataPart("native_city", "杭州")
				.addFormDataPart("height", "168").addFormDataPart("marriage", "1").addFormDataPart("text", "爱生活").build();
		Request request = new Request.Builder().url(AppTestRunner.SERVER.baseUrl() + "/register").post(body).build();
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			// The body is read to the end so that the registration has been handled before the
			// user is looked up.
			response.body().string();
		}
		// The new user's id is read from the server's own record for the phone.
		return Long.parseLong(AppTestRunner.SERVER.user(phone).get("id"));
	}

	private static MainActivity profile(long id) {
		// The screen is opened by explicit component name, with the user id as the long extra
		// "id".
		return (MainActivity) Screens.open(new Intent().setClassName("com.evroro.app", MainActivity.class.getName()).putExtra("id", id));
	}

	@Test
	public void aUserOpensAnAuthorsProfileFromTheirPostAndSeesInfoAndPosts() throws Exception {
		long b = registerWithProfile("13900000202", "小乙");
		DetailTest.post("13900000202", "乙的动态", "");
		Activity main = DetailTest.signIn("13900000201", "小甲");
		DetailTest.row(main, "乙的动态").performClick();
		// Tapping the title bar of the post's detail screen opens the author's profile.
		Screens.follow("com.evroro.flow.detail.MainActivity", 3000).findViewById(app.flow.ViewIds.title_bar).performClick();
		MainActivity profile = (MainActivity) Screens.follow(MainActivity.class.getName(), 3000);
		assertEquals(b, profile.userId);
		DetailTest.row(profile, "乙的动态");
		// The hometown line is waited for because the profile fields arrive with a later request;
		// once it shows, the other lines are read in one snapshot.
		assertTrue(Screens.waitFor(() -> Screens.texts(profile).contains(" ⋅ 籍贯：浙江-杭州"), 3000));
		String shown = Screens.texts(profile);
		// Height "168" and marriage "1" sent at registration are expected back as the height line
		// and the 单身 label.
		assertTrue(shown, shown.contains("小乙\n") && shown.contains("爱生活\n") && shown.contains(" ⋅ 年龄：25岁")
				&& shown.contains(" ⋅ 身高：168") && shown.contains(" ⋅ 情感：单身"));
		// The pager opens on its second page, index 1.
		assertEquals(1, ((ViewPager) profile.findViewById(ViewIds.viewPager)).getCurrentItem());
		// On someone else's profile the footer holding the chat button is shown; on one's own it
		// is gone.
		assertEquals(View.VISIBLE, profile.findViewById(ViewIds.footer).getVisibility());
		// The visit is its own request, which may still be on its way when the profile shows.
		List<Long> visitor = Collections.singletonList(Long.parseLong(AppTestRunner.SERVER.user("13900000201").get("id")));
		// The server must record exactly one visitor, the reader.
		assertTrue(Screens.waitFor(() -> visitor.equals(AppTestRunner.SERVER.visitors("13900000202")), 3000));

		profile.findViewById(ViewIds.chat).performClick();
		Intent chat = Screens.nextStarted();
		assertEquals("com.evroro.social.chat.MainActivity", chat.getComponent().getClassName());
		// The chat screen is started for the profile's user, passed in the same "id" extra.
		assertEquals(b, chat.getLongExtra("id", -1));
	}

	@Test
	public void aFollowedUserShowsInTheFollowingTabUntilUnfollowedFromThere() throws Exception {
		long b = registerWithProfile("13900000212", "小丙");
		Activity main = DetailTest.signIn("13900000211", "小丁");
		MainActivity profile = profile(b);
		profile.findViewById(ViewIds.like_btn).performClick();
		// like_btn on a profile follows the user; both the toast and the server's follow list
		// confirm it.
		assertTrue(Screens.toastSays("关注成功", 3000));
		assertEquals(Collections.singletonList(b), AppTestRunner.SERVER.following("13900000211"));

		((ViewGroup) main.findViewById(ViewIds.tab_host)).getChildAt(2).performClick();
		// Child 2 of the tab host is the following tab, which lists the followed user by nickname.
		DetailTest.row(main, "小丙").performClick();
		MainActivity again = (MainActivity) Screens.follow(MainActivity.class.getName(), 3000);
		assertEquals(b, again.userId);
		// The button is waited on until it is clickable again before the second tap, which
		// unfollows.
		assertTrue(Screens.waitFor(() -> again.findViewById(ViewIds.like_btn).isClickable(), 1000));
		again.findViewById(ViewIds.like_btn).performClick();
		assertTrue(Screens.toastSays("取消关注", 3000));
		assertEquals(Collections.emptyList(), AppTestRunner.SERVER.following("13900000211"));
		// The main screen's following tab drops the row once the unfollow is done.
		assertTrue(Screens.waitFor(() -> !Screens.texts(main).contains("小丙\n"), 3000));
	}

	@Test
	public void theFollowingTabListsWhomTheServerSaysIFollow() throws Exception {
		long e = registerWithProfile("13900000222", "小戊");
		Activity first = DetailTest.signIn("13900000221", "小己");
		profile(e).findViewById(ViewIds.like_btn).performClick();
		assertTrue(Screens.toastSays("关注成功", 3000));
		first.finish();
		// The client's followed ids are cleared after the first session, so the following tab of
		// the second sign-in can only be filled from the server.
		app.chat.FollowState.followedIds.clear();
		Activity main = DetailTest.signIn("13900000221", "小己");
		((ViewGroup) main.findViewById(ViewIds.tab_host)).getChildAt(2).performClick();
		DetailTest.row(main, "小戊");
	}

	@Test
	public void myOwnProfileHidesTheFooterAndSendsNoVisit() throws Exception {
		long me = registerWithProfile("13900000231", "小庚");
		DetailTest.signIn("13900000231", "小庚");
		MainActivity profile = profile(me);
		assertTrue(Screens.waitFor(() -> Screens.texts(profile).contains("小庚\n"), 3000));
		assertEquals(View.GONE, profile.findViewById(ViewIds.footer).getVisibility());
		assertEquals(Collections.emptyList(), AppTestRunner.SERVER.visitors("13900000231"));
	}

	@Test
	public void anIdTheServerDoesNotKnowLeavesThePageEmpty() throws Exception {
		DetailTest.signIn("13900000241", "小辛");
		// No user has this id on the server.
		MainActivity profile = profile(987654);
		// The list's empty view shows, the nickname stays empty and the screen does not close
		// itself.
		assertTrue(Screens.waitFor(() -> profile.flowFragment.flowTable.getNothing().getVisibility() == View.VISIBLE, 3000));
		assertEquals("", ((TextView) profile.findViewById(ViewIds.nickname)).getText().toString());
		assertFalse(profile.isFinishing());
	}

	@Test
	public void aPostWithMoreImagesThanItsPhotoViewsShowsInTheProfileAndScrollsAway() throws Exception {
		long h = registerWithProfile("13900000252", "小壬");
		// Fourteen text posts come before the four-picture post, so that post is the newest and
		// first in the list, with enough posts below it to scroll it out of view.
		for (int i = 0; i < 14; i++) app.testing.Posts.publish("13900000252", "", "壬的第" + i + "篇");
		byte[] picture = app.testing.DeviceMedia.picture(40, 30, 0xFF0000FF, android.graphics.Bitmap.CompressFormat.JPEG);
		app.testing.Posts.publish("13900000252", "", "壬的四张图", picture, picture, picture, picture);
		DetailTest.signIn("13900000251", "小癸");
		MainActivity profile = profile(h);
		androidx.recyclerview.widget.RecyclerView list = profile.flowFragment.flowTable.findViewById(ViewIds.table);
		assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("壬的四张图"), 5000));
		// Scrolling to the last item must move the picture post off the screen.
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		assertTrue(Screens.waitFor(() -> !Screens.texts(list).contains("壬的四张图"), 3000));
	}
}
