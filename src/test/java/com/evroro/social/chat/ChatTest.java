/*
 * Tests of chat against the test server: the chat screen (this package's MainActivity), messages
 * the server pushes over the socket that KeepAliveManager keeps, the conversation list and
 * relogin. They also cover the parts below the screens: MessageReader's framing, ResponseParser
 * when a message cannot be stored, UserCache waiters, and Net.http on a cut-off body. socketClosed
 * runs before and after every test. Delivery is judged from the server's side: SERVER.undelivered
 * lists what a user's app has not acknowledged, so an empty list means the app holds the messages.
 */
package com.evroro.social.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.evroro.model.Net;

import kotlin.Unit;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.R;
import app.chat.ApiRequests;
import app.chat.ChatStore;
import app.chat.UserCache;
import app.chat.list.ChatListFragment;
import app.localdb.LocalDb;
import app.net.session.KeepAliveManager;
import app.net.session.MessageReader;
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
		// stop finishes through its callback, so the wait polls getRunning for up to 8 s until the
		// socket is down.
		KeepAliveManager.Companion.stop(() -> Unit.INSTANCE);
		Screens.waitFor(() -> !KeepAliveManager.Companion.getRunning(), 8000);
	}

	private static long register(String phone, String nickname) throws Exception {
		Accounts.register(phone, nickname);
		// The id is read back from the server's record for the phone, as a long.
		return Long.parseLong(AppTestRunner.SERVER.user(phone).get("id"));
	}

	private static MainActivity chatWith(long peer) {
		// The chat screen takes the peer's user id in the "id" extra.
		return (MainActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("id", peer));
	}

	private static void send(MainActivity chat, String text) {
		((EditText) chat.findViewById(R.id.input)).setText(text);
		chat.findViewById(R.id.submit).performClick();
	}

	private static boolean shows(Activity screen, String... texts) {
		// Polls the screen's text for up to 8 s until it contains every given text, and returns
		// false on timeout.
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
		// Gives up after 8 s and then returns false.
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
		// An empty send must add nothing, so the server ends with exactly two messages.
		send(chat, "");
		send(chat, "在吗");
		assertTrue(shows(chat, "你好", "在吗"));
		// The input box is cleared after each send.
		assertEquals("", ((EditText) chat.findViewById(R.id.input)).getText().toString());
		// The peer is not connected, so both messages wait on the server in the order they were
		// sent.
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
		// The signed-in user's app has acknowledged both pushes.
		assertTrue(received(me));
		TableView table = chat.findViewById(R.id.table);
		// The last row is the latest message from the peer; tapping it starts the peer's detail
		// screen with the peer's id.
		table.getChildAt(table.getChildCount() - 1).performClick();
		Intent profile = Screens.nextStarted();
		assertEquals("com.evroro.app.detail.MainActivity", profile.getComponent().getClassName());
		assertEquals(peer, profile.getLongExtra("id", 0));

		// A fresh chat screen shows the pushed messages again, so they were stored and not only
		// displayed.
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
		// Tab index 1 shows ChatListFragment, held in main.current.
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
			// Timestamps start + 60, start + 120, … make 消息1 the oldest and 消息20 the newest.
			ChatStore.sendMessage(peer, "消息" + n, start + 60 * n);
		}

		MainActivity chat = chatWith(peer);
		// The first page holds 15 messages, 20 - 15 + 1 = 6 up to 20, and is full.
		assertTrue(chat.getChatList().getHasFullPage());
		String shown = messages(chat);
		assertTrue(shown, shown.startsWith("消息6,") && shown.endsWith(",消息20"));

		TableView table = chat.findViewById(R.id.table);
		// Scrolling far past the top loads the five remaining messages; that page is not full, so
		// there is nothing older.
		table.scrollBy(0, -100000);
		assertFalse(chat.getChatList().getHasFullPage());
		shown = messages(chat);
		assertTrue(shown, shown.startsWith("消息1,消息2,") && shown.endsWith(",消息20"));
		// All 20 messages are shown, with none repeated.
		assertEquals(20, shown.split(",").length);
	}

	private static String messages(MainActivity chat) {
		StringBuilder out = new StringBuilder();
		for (ChatStore.ChatMessage message : chat.getChatList().getMessages()) {
			// Only types 0 and 1 are counted, so entries of other types do not join the list;
			// content holds bytes, so it is turned into a String.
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
		// A delivered push first proves the socket is connected for this user.
		AppTestRunner.SERVER.pushChat(friend, me, "上线了吗");
		assertTrue(received(me));

		// A second login with a valid code, sent straight to the server over HTTP, as another
		// device would.
		FormBody elsewhere = new FormBody.Builder().add("phone", "13800010010")
				.add("code", ReplacementServer.smsCode("13800010010")).build();
		try (Response response = new OkHttpClient().newCall(new Request.Builder()
				.url(AppTestRunner.SERVER.baseUrl() + "/login").post(elsewhere).build()).execute()) {
			assertTrue(response.isSuccessful());
		}
		Activity relogin = Screens.follow("com.evroro.login.ReloginActivity", 8000);
		assertNotNull(relogin);

		((EditText) relogin.findViewById(R.id.code)).setText("0000");
		// A refused code leaves the relogin screen open.
		relogin.findViewById(R.id.loginBtn).performClick();
		assertTrue(Screens.toastSays("验证码失效", 5000));
		assertFalse(relogin.isFinishing());

		((EditText) relogin.findViewById(R.id.code)).setText(ReplacementServer.smsCode("13800010010"));
		// The right code closes it, and the next push being acknowledged shows the socket is
		// connected again.
		relogin.findViewById(R.id.loginBtn).performClick();
		assertTrue(Screens.waitFor(relogin::isFinishing, 5000));
		AppTestRunner.SERVER.pushChat(friend, me, "又上线了");
		assertTrue(received(me));
	}

	@Test
	public void theSocketWorksOnADeviceSetToArabic() throws Exception {
		long friend = register("13800023011", "小阿");
		long me = register("13800023012", "小拉");
		Screens.signIn("13800023012");
		// The socket started at sign-in is closed so that the start below runs under the Arabic
		// locale.
		socketClosed();
		Locale device = Locale.getDefault();
		// Under "ar", formatting numbers with the default locale can produce non-ASCII digits; the
		// push must still be delivered.
		Locale.setDefault(new Locale("ar"));
		try {
			KeepAliveManager.Companion.start();
			AppTestRunner.SERVER.pushChat(friend, me, "مرحبا");
			assertTrue(received(me));
		} finally {
			Locale.setDefault(device);
		}
	}

	@Test
	public void aPushThatCannotBeStoredLeavesTheDatabaseUsable() throws Exception {
		long friend = register("13800023021", "小存");
		register("13800023022", "小取");
		Screens.signIn("13800023022");
		socketClosed();
		// signed out while the push arrives: there is no user id to store it under
		ApiRequests.userParams.remove("id");
		// A push carrying one message from friend, in the form the socket hands to ResponseParser.
		byte[] push = new JSONObject().put("code", 1).put("data", new JSONArray().put(new JSONObject().put("tid", friend)
				.put("mid", 1).put("content", "晚了一步").put("date", 1700000000))).toString().getBytes(StandardCharsets.UTF_8);
		// The parser runs on its own thread, as it would on the socket, and a RuntimeException
		// from the failed store is swallowed so that the test goes on.
		Thread socket = new Thread(() -> {
			try {
				new KeepAliveManager.Companion.ResponseParser().invoke(push);
			} catch (RuntimeException notStored) {
			}
		});
		socket.start();
		socket.join();

		// A later query from another thread must finish within 3 s, so the failed store has not
		// left the database unusable.
		Thread later = new Thread(() -> LocalDb.query("SELECT id FROM chat LIMIT 1", new String[0]).close());
		later.start();
		later.join(3000);
		assertFalse(later.isAlive());
	}

	/** A connection to the chat server whose input gives these reads, then its end. */
	private static Socket connection(byte[]... reads) {
		// Each read(b, off, len) hands back the next array whole, ignoring len, and returns -1
		// once all arrays are used; read() always returns -1. Only getInputStream is overridden,
		// so the socket never connects.
		Iterator<byte[]> next = Arrays.asList(reads).iterator();
		InputStream in = new InputStream() {
			@Override
			public int read() {
				return -1;
			}

			@Override
			public int read(byte[] b, int off, int len) {
				if (!next.hasNext()) {
					return -1;
				}
				byte[] read = next.next();
				System.arraycopy(read, 0, b, off, read.length);
				return read.length;
			}
		};
		return new Socket() {
			@Override
			public InputStream getInputStream() {
				return in;
			}
		};
	}

	@Test
	public void aMessageWhoseLastFewBytesComeInTheirOwnReadIsDelivered() {
		byte[] body = "{\"code\":0,\"msg\":\"the end of this comes apart\"}".getBytes(StandardCharsets.UTF_8);
		// The frame header is "msg" followed by the body length right-aligned in 13 characters,
		// formatted with Locale.ROOT so that the digits stay ASCII. The first read carries the
		// header and every body byte except the last 10; the body is ASCII, so the string cut
		// matches the byte cut.
		byte[] first = (String.format(Locale.ROOT, "msg%13d", body.length)
				+ new String(body, 0, body.length - 10, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
		Socket socket = connection(first, Arrays.copyOfRange(body, body.length - 10, body.length));
		// MessageReader takes its socket from KeepAliveManager.socketRef; the reference is reset
		// afterwards so later tests do not see this fake.
		KeepAliveManager.socketRef = new WeakReference<>(socket);
		List<byte[]> delivered = new ArrayList<>();
		try {
			// readMessages returns once the input ends, so the test can check the result straight
			// away.
			MessageReader.readMessages(message -> {
				delivered.add(message);
				return 0;
			});
		} finally {
			KeepAliveManager.socketRef = new WeakReference<>(null);
		}
		assertEquals(1, delivered.size());
		// The two reads are joined into exactly one message that equals the whole body.
		assertArrayEquals(body, delivered.get(0));
	}

	@Test
	public void aConnectionThatBreaksEndsTheReadSoItIsOpenedAgain() throws Exception {
		Socket broken = new Socket() {
			@Override
			public InputStream getInputStream() {
				return new InputStream() {
					@Override
					public int read() throws IOException {
						throw new SocketException("Connection reset");
					}
				};
			}
		};
		KeepAliveManager.socketRef = new WeakReference<>(broken);
		// The read runs on its own thread so a hang shows up as a thread still alive after the 3 s
		// join instead of a stuck test.
		Thread reader = new Thread(() -> MessageReader.readMessages(message -> 0));
		reader.start();
		reader.join(3000);
		boolean ended = !reader.isAlive();
		KeepAliveManager.socketRef = new WeakReference<>(null);
		assertTrue(ended);
	}

	/** A list that asks for a user and is gone (as its screen is) before the user arrives. */
	private static WeakReference<Object> listAskingFor(long user) {
		// An empty adapter that serves only as the owner passed to loadUser.
		RecyclerView.Adapter<RecyclerView.ViewHolder> list = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return null;
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			}

			@Override
			public int getItemCount() {
				return 0;
			}
		};
		UserCache.loader.loadUser(list, user, data -> Unit.INSTANCE, 0);
		// Only a weak reference leaves the method, so once the loader stops holding the adapter it
		// can be collected.
		return new WeakReference<>(list);
	}

	@Test
	public void aListThatIsGoneBeforeItsUserArrivesIsLeftAlone() throws Exception {
		long other = register("13800023031", "小走");
		register("13800023032", "小留");
		Screens.signIn("13800023032");
		WeakReference<Object> list = listAskingFor(other);
		// Up to 100 collections, 20 ms apart, until the adapter is gone.
		for (int i = 0; i < 100 && list.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(list.get());
		// The waiting entries for that user must then empty, so a list that is gone gets no
		// callback.
		assertTrue(Screens.waitFor(() -> UserCache.userWaiters.get(other).isEmpty(), 5000));
	}

	@Test
	public void anImageCutOffMidwayIsReportedAsNone() throws Exception {
		// Port 0 picks any free port; the server listens only on loopback, with a backlog of one.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread answer = new Thread(() -> {
				try (Socket s = server.accept()) {
					InputStream request = s.getInputStream();
					// Reads the request until four CR or LF characters come in a row (the blank
					// line ending the headers) or the stream ends, which also sets ends to 4.
					for (int ends = 0; ends < 4; ) {
						int c = request.read();
						ends = c == '\r' || c == '\n' ? ends + 1 : c < 0 ? 4 : 0;
					}
					// The response promises 1000 bytes but sends 100, and the socket then closes
					// as the try block ends.
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: image/jpeg\r\nContent-Length: 1000\r\n\r\n"
							.getBytes(StandardCharsets.US_ASCII));
					s.getOutputStream().write(new byte[100]);
					s.getOutputStream().flush();
				} catch (IOException ignored) {
				}
			});
			answer.start();
			// The placeholder tells a callback that never ran apart from one that received null.
			Object[] got = {"nothing yet"};
			Net.http.enqueueBytes("http://127.0.0.1:" + server.getLocalPort() + "/avatar.jpg", null, bytes -> {
				got[0] = bytes;
				return Unit.INSTANCE;
			});
			// A body cut off midway must be reported as null within 5 s.
			assertTrue(Screens.waitFor(() -> got[0] == null, 5000));
		}
	}
}
