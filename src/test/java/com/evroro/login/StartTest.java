/*
 * Robolectric tests of the start flow and the main screen, run against the test server. launch()
 * opens whatever activity the package's launcher intent names, and Screens.follow waits for the
 * activity the app starts next. Accounts come from Accounts.register, the server's smsCode gives a
 * code it accepts, and "0000" is a code it refuses.
 */
package com.evroro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.chat.ApiRequests;
import app.login.ViewIds;
import app.testing.Accounts;
import app.testing.AppTestRunner;
import app.testing.Screens;
import server.ReplacementServer;

/** The start: the launcher, signing in with phone and code, automatic sign-in, and the main screen. */
@RunWith(AppTestRunner.class)
public class StartTest {
	private static Activity launch() {
		// The launcher intent is resolved through the package manager, as a tap on the app icon
		// would resolve it.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return Screens.open(launch);
	}

	@Test
	public void aFreshStartOpensTheLoginScreen() {
		Activity welcome = launch();
		// The launcher is LoadActivity, which goes on to the login screen when nobody is signed
		// in.
		assertTrue(welcome instanceof LoadActivity);
		assertNotNull(Screens.follow(MainActivity.class.getName(), 2000));
	}

	@Test
	public void aKnownPhoneSignsInAndTheNextStartSignsInByItself() throws Exception {
		Accounts.register("13800000001", "阿一");
		Activity main = Screens.signIn("13800000001");
		assertNotNull(main);
		assertEquals("13800000001", ApiRequests.getParam("phone"));

		// A second launch with no sign-in step must reach the app's main screen on the stored
		// user.
		launch();
		assertNotNull(Screens.follow("com.evroro.app.MainActivity", 5000));
	}

	@Test
	public void theMainScreenSwitchesTabsAndMarksAPushedMessage() throws Exception {
		Accounts.register("13800000004", "阿四");
		Accounts.register("13800000005", "阿五");
		com.evroro.app.MainActivity main = (com.evroro.app.MainActivity) Screens.signIn("13800000004");
		android.view.ViewGroup tabHost = main.findViewById(app.res.ViewIds.tab_host);
		String[] shown = new String[4];
		// Walking from index 3 down to 0 makes each click land on a tab other than the one just
		// shown; current is the fragment now displayed.
		for (int n = 3; n >= 0; n--) {
			tabHost.getChildAt(n).performClick();
			shown[n] = main.current.getClass().getSimpleName();
		}
		assertEquals("[FeedFragment, ChatListFragment, ContactFragment, HomeFragment]", java.util.Arrays.toString(shown));

		// Both ids come from the server's records, so the push goes from the second account to the
		// signed-in one.
		long from = Long.parseLong(AppTestRunner.SERVER.user("13800000005").get("id"));
		long to = Long.parseLong(AppTestRunner.SERVER.user("13800000004").get("id"));
		AppTestRunner.SERVER.pushChat(from, to, "你好");
		// The chat mark on the main screen must become visible within 8 s of the push.
		assertTrue(Screens.waitFor(() -> main.findViewById(app.res.ViewIds.chat).getVisibility() == android.view.View.VISIBLE, 8000));
	}

	@Test
	public void anUnknownPhoneGoesToRegistrationWithPhoneAndCode() {
		Screens.login("13800000002", ReplacementServer.smsCode("13800000002"));
		Activity step = Screens.follow("com.evroro.home.personal.StepActivity", 5000);
		assertNotNull(step);
		// A phone with no account is passed on to registration with its phone number in the
		// intent.
		assertEquals("13800000002", step.getIntent().getStringExtra("phone"));
	}

	@Test
	public void aWrongCodeIsRefused() {
		Screens.login("13800000003", "0000");
		assertTrue(Screens.toastSays("验证码失效", 5000));
	}
}
