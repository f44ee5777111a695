/*
 * Robolectric tests that drive the VIP screens for freshly registered phones against the
 * replacement server. Each test signs in with the server's SMS code, then builds activities and
 * clicks their views, checking row texts, toasts, followed screens and the "vip_expire" parameter
 * read through ApiRequests.getParam. Payment results come from the PayTask stub, where
 * answerForTests sets the result of the next payV2 only; any payment without it comes back unpaid.
 * signIn must run before any screen is built, and row polls because lists fill after loading.
 */
package com.evroro.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.chat.ApiRequests;
import app.core.vip.R;
import app.testing.Accounts;
import app.testing.AppTestRunner;
import app.testing.Posts;
import app.testing.Screens;
import server.ReplacementServer;

/** VIP: the VIP centre, buying VIP, recent visitors and browsing history. */
@RunWith(AppTestRunner.class)
public class VipTest {
	private static void signIn(String phone) {
		Screens.login(phone, ReplacementServer.smsCode(phone));
		// Waits up to 5000 ms until the request parameter "phone" equals this phone, so nothing
		// later runs before the sign-in has gone through; the assertion fails the test if that
		// never happens.
		assertTrue(Screens.waitFor(() -> phone.equals(ApiRequests.getParam("phone")), 5000));
	}

	private static String id(String phone) {
		// The server gives the id as a string; callers parse it to a long before comparing it with
		// an intent extra.
		return AppTestRunner.SERVER.user(phone).get("id");
	}

	/** The row of a list whose texts contain the text, once the list shows it. */
	private static View row(RecyclerView list, String text) {
		// A one-element array, because the lambda may only capture effectively final locals; the
		// poll stores the match in it.
		View[] found = new View[1];
		Screens.waitFor(() -> {
			// Only children currently laid out are searched, so a row scrolled off screen is never
			// found. texts gives a string, so contains is a substring match and any row holding
			// the text counts.
			for (int n = 0; n < list.getChildCount(); n++) {
				if (Screens.texts(list.getChildAt(n)).contains(text)) {
					found[0] = list.getChildAt(n);
					return true;
				}
			}
			return false;
		}, 5000);
		// waitFor's own result is ignored; this assertion fails with the missing text as its
		// message.
		assertNotNull(text, found[0]);
		return found[0];
	}

	/**
	 * Calendar adds calendar months and clamps the day, so from 31 August six months gives the
	 * last day of February. The result is in seconds to match "vip_expire".
	 */
	private static long monthsFromNow(int months) {
		Calendar time = Calendar.getInstance();
		time.add(Calendar.MONTH, months);
		return time.getTimeInMillis() / 1000;
	}

	/**
	 * plan is the index of a child of the R.id.pays row and payWith is a view id. The clicks run
	 * in the order plan, method, submit, and the screen is returned still open so callers can
	 * check it or submit again.
	 */
	private static com.evroro.vip.pay.MainActivity payScreen(int plan, int payWith) {
		com.evroro.vip.pay.MainActivity pay = Robolectric.buildActivity(com.evroro.vip.pay.MainActivity.class).setup().get();
		((LinearLayout) pay.findViewById(R.id.pays)).getChildAt(plan).performClick();
		pay.findViewById(payWith).performClick();
		pay.findViewById(R.id.submit).performClick();
		return pay;
	}

	@Test
	public void theVipCentreShowsTheDaysLeftAndOpensItsRows() throws Exception {
		Accounts.register("13911000001", "会员一");
		signIn("13911000001");
		// The controller is kept so that this same centre can be paused and resumed below.
		ActivityController<MainActivity> centre = Robolectric.buildActivity(MainActivity.class).setup();
		// With no VIP yet, the row shows its label and nothing after it.
		assertEquals("会员期限\n", Screens.texts(row(centre.get().mTable, "会员期限")));

		row(centre.get().mTable, "会员服务").performClick();
		assertNotNull(Screens.follow("com.evroro.vip.pay.MainActivity", 2000));
		// Now plus 10 days and 1 hour, that is 867600 seconds ahead; the extra hour keeps the
		// whole days at 10 despite the seconds the test takes.
		ApiRequests.userParams.put("vip_expire", String.valueOf(System.currentTimeMillis() / 1000 + 10 * 86400 + 3600));
		centre.pause().resume(); // back from paying
		assertEquals("会员期限\n10\n", Screens.texts(row(centre.get().mTable, "会员期限")));

		row(centre.get().mTable, "最近来访").performClick();
		assertNotNull(Screens.follow("com.evroro.vip.visit.MainActivity", 2000));
		// Resumed again as on coming back from the visitors screen, before the next row is
		// clicked.
		centre.pause().resume();
		row(centre.get().mTable, "浏览历史").performClick();
		assertNotNull(Screens.follow("com.evroro.vip.history.MainActivity", 2000));
	}

	@Test
	public void buyingVipWithAlipayMovesTheExpiryOnlyWhenPaid() throws Exception {
		Accounts.register("13911000002", "会员二");
		signIn("13911000002");
		// Plan 1 and Alipay; no answer has been set, so the stub's payV2 comes back unpaid.
		com.evroro.vip.pay.MainActivity pay = payScreen(1, R.id.alipay);
		assertEquals("立即支付120元", ((TextView) pay.findViewById(R.id.submit)).getText().toString());
		assertTrue(Screens.toastSays("支付失败", 5000));
		// A failed payment leaves the expiry at "0" and the screen open, so the user can submit
		// again.
		assertEquals("0", ApiRequests.getParam("vip_expire"));
		assertFalse(pay.isFinishing());

		// Applies to the next payV2 only, so the submit below is the one that pays.
		PayTask.answerForTests("9000");
		pay.findViewById(R.id.submit).performClick();
		assertTrue(Screens.toastSays("支付成功", 5000));
		assertTrue(Screens.waitFor(pay::isFinishing, 2000));
		// a month is a calendar month; from the 29th on a shorter target month runs on by up to 3 days
		assertEquals(monthsFromNow(6), Long.parseLong(ApiRequests.getParam("vip_expire")), 3 * 86400);
	}

	@Test
	public void aPaymentExtendsAnUnexpiredVipFromItsExpiry() throws Exception {
		Accounts.register("13911000003", "会员三");
		signIn("13911000003");
		Calendar expiry = Calendar.getInstance();
		expiry.add(Calendar.MONTH, 1);
		// The 15th exists in every month, so adding 12 months below is exact with no clamping and
		// the test can assert equality.
		expiry.set(Calendar.DAY_OF_MONTH, 15);
		ApiRequests.userParams.put("vip_expire", String.valueOf(expiry.getTimeInMillis() / 1000));
		PayTask.answerForTests("9000");
		payScreen(2, R.id.alipay);
		assertTrue(Screens.toastSays("支付成功", 5000));
		expiry.add(Calendar.MONTH, 12);
		assertEquals(expiry.getTimeInMillis() / 1000, Long.parseLong(ApiRequests.getParam("vip_expire")));
	}

	@Test
	public void weChatIsNotSupportedAndARefusedOrderStartsNoPayment() throws Exception {
		Accounts.register("13911000004", "会员四");
		signIn("13911000004");
		com.evroro.vip.pay.MainActivity pay = payScreen(0, R.id.weixin);
		assertTrue(Screens.toastSays("暂不支持", 2000));
		// The weixin icon showing and the alipay icon hidden means WeChat stayed the selected
		// method although it is refused.
		assertEquals(View.VISIBLE, pay.findViewById(R.id.weixin_icon).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.alipay_icon).getVisibility());

		// A session of "signed-out" gets the order refused, which gives the 支付异常 toast.
		ApiRequests.userParams.put("session", "signed-out");
		payScreen(0, R.id.alipay);
		assertTrue(Screens.toastSays("支付异常", 5000));
	}

	@Test
	public void recentVisitorsListsEachVisitorAndOpensTheirProfile() throws Exception {
		for (String[] user : new String[][]{{"13911000010", "被访者"}, {"13911000011", "访客甲"}, {"13911000012", "访客乙"}}) {
			Accounts.register(user[0], user[1]);
			// The same fixed birthday for all three users, so their profiles have one.
			Posts.call(user[0], "/user?method=update", "birthday", "631152000"); // as registration's last step sets it
		}
		// Each visitor signs in and opens the visited user's profile; those visits are what the
		// list below shows.
		for (String visitor : new String[]{"13911000011", "13911000012"}) {
			signIn(visitor);
			Intent profile = new Intent(RuntimeEnvironment.getApplication(), com.evroro.app.detail.MainActivity.class);
			Screens.open(profile.putExtra("id", Long.parseLong(id("13911000010"))));
		}
		signIn("13911000010");
		com.evroro.vip.visit.MainActivity visitors = Robolectric.buildActivity(com.evroro.vip.visit.MainActivity.class).setup().get();
		// Only waited for, to check that the second visitor is listed too.
		row(visitors.mTable, "访客乙");
		row(visitors.mTable, "访客甲").performClick();
		Activity opened = Screens.follow("com.evroro.app.detail.MainActivity", 2000);
		// The -1 default makes a missing id extra fail the comparison.
		assertEquals(Long.parseLong(id("13911000011")), opened.getIntent().getLongExtra("id", -1));
	}

	@Test
	public void browsingHistoryListsThePostsIOpened() throws Exception {
		Accounts.register("13911000020", "作者");
		Accounts.register("13911000021", "读者");
		long first = Posts.publish("13911000020", "", "第一篇历史");
		long second = Posts.publish("13911000020", "", "第二篇历史");
		signIn("13911000021");
		for (long post : new long[]{first, second}) {
			Screens.open(new Intent(RuntimeEnvironment.getApplication(), com.evroro.flow.detail.MainActivity.class).putExtra("id", post));
		}
		Activity history = Robolectric.buildActivity(com.evroro.vip.history.MainActivity.class).setup().get();
		// Waits for the first post only; the second is checked right away, since both come in the
		// same list.
		assertTrue(Screens.waitFor(() -> Screens.texts(history).contains("第一篇历史"), 5000));
		assertTrue(Screens.texts(history).contains("第二篇历史"));
	}
}
