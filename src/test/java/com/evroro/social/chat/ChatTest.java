package com.evroro.social.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.R;
import app.chat.ChatStore;
import app.chat.list.ChatListFragment;
import app.net.session.KeepAliveManager;
import app.testing.Accounts;
import app.testing.AppTestRunner;
import app.testing.Screens;
import server.ReplacementServer;

/** Chat: the chat screen, messages pushed over the socket, the conversation list, and being signed in elsewhere. */
@RunWith(AppTestRunner.class)
public class ChatTest {
	/** The chat socket outlives a test (it is static, as in one app process); each test starts and ends without it. */
	@Before
	@After
	public void socketClosed() {
		KeepAliveManager.Companion.stop(() -> Unit.INSTANCE);
		Screens.waitFor(() -> !KeepAliveManager.Companion.getRunning(), 8000);
	}

	private static long register(String phone, String nickname) throws Exception {
		Accounts.register(phone, nickname);
		return Long.parseLong(AppTestRunner.SERVER.user(phone).get("id"));
	}

	private static MainActivity chatWith(long peer) {
		return (MainActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("id", peer));
	}

	private static void send(MainActivity chat, String text) {
		((EditText) chat.findViewById(R.id.input)).setText(text);
		chat.findViewById(R.id.submit).performClick();
	}

	private static boolean shows(Activity screen, String... texts) {
		return Screens.waitFor(() -> {
			String shown = Screens.texts(screen);
			for (String text : texts) {
				if (!shown.contains(text)) {
					return false;
				}
			}
			return true;
		}, 8000);
	}

	/** Waits until the server holds nothing unacknowledged for the user, i.e. its app has the messages. */
	private static boolean received(long uid) {
		return Screens.waitFor(() -> AppTestRunner.SERVER.undelivered(uid).isEmpty(), 8000);
	}

	@Test
	public void theChatScreenSendsWhatIsTyped() throws Exception {
		register("13800010001", "小甲");
		long peer = register("13800010002", "小乙");
		Screens.signIn("13800010001");
		MainActivity chat = chatWith(peer);
		assertTrue(shows(chat, "小乙"));

		send(chat, "你好");
		send(chat, "");
		send(chat, "在吗");
		assertTrue(shows(chat, "你好", "在吗"));
		assertEquals("", ((EditText) chat.findViewById(R.id.input)).getText().toString());
		assertTrue(Screens.waitFor(() -> AppTestRunner.SERVER.undelivered(peer).size() == 2, 5000));
		List<Map<String, Object>> stored = AppTestRunner.SERVER.undelivered(peer);
		assertEquals("你好", stored.get(0).get("content"));
		assertEquals("在吗", stored.get(1).get("content"));
	}

	@Test
	public void pushedMessagesShowInTheOpenChatAndStayAfterReopening() throws Exception {
		long peer = register("13800010003", "小丙");
		long me = register("13800010004", "小丁");
		Screens.signIn("13800010004");
		MainActivity chat = chatWith(peer);

		AppTestRunner.SERVER.pushChat(peer, me, "第一条");
		AppTestRunner.SERVER.pushChat(peer, me, "第二条");
		assertTrue(shows(chat, "第一条", "第二条"));
		assertTrue(received(me));
		TableView table = chat.findViewById(R.id.table);
		table.getChildAt(table.getChildCount() - 1).performClick();
		Intent profile = Screens.nextStarted();
		assertEquals("com.evroro.app.detail.MainActivity", profile.getComponent().getClassName());
		assertEquals(peer, profile.getLongExtra("id", 0));

		assertTrue(shows(chatWith(peer), "第一条", "第二条"));
	}

	@Test
	public void theConversationListShowsThePeerAndOpensTheChat() throws Exception {
		long peer = register("13800010005", "小戊");
		long me = register("13800010006", "小己");
		com.evroro.app.MainActivity main = (com.evroro.app.MainActivity) Screens.signIn("13800010006");
		AppTestRunner.SERVER.pushChat(peer, me, "见个面");
		View unread = main.findViewById(R.id.chat);
		assertTrue(Screens.waitFor(() -> unread.getVisibility() == View.VISIBLE, 8000));

		((ViewGroup) main.findViewById(R.id.tab_host)).getChildAt(1).performClick();
		ChatListFragment list = (ChatListFragment) main.current;
		assertTrue(shows(main, "小戊"));
		list.tableView.getChildAt(0).performClick();
		Activity chat = Screens.follow(MainActivity.class.getName(), 2000);
		assertEquals(peer, chat.getIntent().getLongExtra("id", 0));
		assertTrue(shows(chat, "见个面"));
		// opening the chat marks its messages read, which clears the main screen's mark
		assertTrue(Screens.waitFor(() -> unread.getVisibility() == View.GONE, 2000));
	}

	@Test
	public void olderMessagesLoadFifteenAtATimeOnScrollingUp() throws Exception {
		register("13800010007", "小庚");
		long peer = register("13800010008", "小辛");
		Screens.signIn("13800010007");
		// a message a minute, as the chat screen stores and sends them (same-second dates have no set order)
		long start = System.currentTimeMillis() / 1000 - 3600;
		for (int n = 1; n <= 20; n++) {
			ChatStore.sendMessage(peer, "消息" + n, start + 60 * n);
		}

		MainActivity chat = chatWith(peer);
		assertTrue(chat.getChatList().getHasFullPage());
		String shown = messages(chat);
		assertTrue(shown, shown.startsWith("消息6,") && shown.endsWith(",消息20"));

		TableView table = chat.findViewById(R.id.table);
		table.scrollBy(0, -100000);
		assertFalse(chat.getChatList().getHasFullPage());
		shown = messages(chat);
		assertTrue(shown, shown.startsWith("消息1,消息2,") && shown.endsWith(",消息20"));
		assertEquals(20, shown.split(",").length);
	}

	private static String messages(MainActivity chat) {
		StringBuilder out = new StringBuilder();
		for (ChatStore.ChatMessage message : chat.getChatList().getMessages()) {
			if (message.type == 0 || message.type == 1) {
				out.append(out.length() == 0 ? "" : ",").append(new String(message.content));
			}
		}
		return out.toString();
	}

	@Test
	public void signingInElsewhereOpensTheReloginScreen() throws Exception {
		long friend = register("13800010009", "小壬");
		long me = register("13800010010", "小癸");
		Screens.signIn("13800010010");
		AppTestRunner.SERVER.pushChat(friend, me, "上线了吗");
		assertTrue(received(me));

		FormBody elsewhere = new FormBody.Builder().add("phone", "13800010010")
				.add("code", ReplacementServer.smsCode("13800010010")).build();
		try (Response response = new OkHttpClient().newCall(new Request.Builder()
				.url(AppTestRunner.SERVER.baseUrl() + "/login").post(elsewhere).build()).execute()) {
			assertTrue(response.isSuccessful());
		}
		Activity relogin = Screens.follow("com.evroro.login.ReloginActivity", 8000);
		assertNotNull(relogin);

		((EditText) relogin.findViewById(R.id.code)).setText("0000");
		relogin.findViewById(R.id.loginBtn).performClick();
		assertTrue(Screens.toastSays("验证码失效", 5000));
		assertFalse(relogin.isFinishing());

		((EditText) relogin.findViewById(R.id.code)).setText(ReplacementServer.smsCode("13800010010"));
		relogin.findViewById(R.id.loginBtn).performClick();
		assertTrue(Screens.waitFor(relogin::isFinishing, 5000));
		AppTestRunner.SERVER.pushChat(friend, me, "又上线了");
		assertTrue(received(me));
	}
}
