/*
 * Covers a post's detail screen and its comments: opening it from the feed or a link, likes,
 * comments and replies, sharing and comment paging. Posts are created straight on the server with
 * the publish upload form through post, and readers sign in through signIn; both helpers are
 * public and other test classes use them. row finds a text on screen and returns the list row that
 * holds it, so that buttons inside that row can be tapped. Most checks poll both the screen texts
 * and the server's stored counters, because each action reaches the server asynchronously.
 */
package com.evroro.flow.detail;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXApiImplV10;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import app.chat.CommentStore;
import app.flow.ViewIds;
import app.testing.Accounts;
import app.testing.AppTestRunner;
import app.testing.Screens;
import app.wxapi.WxAppRegistrar;

/** A post's detail and its comments: read, like, comment, reply, share. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DetailTest {
	/** Registers (when new) and signs in through the login screen; answers the main screen. */
	public static Activity signIn(String phone, String nickname) throws IOException {
		// Registering only when the server does not know the phone lets the same user sign in
		// again in a later step.
		if (AppTestRunner.SERVER.user(phone) == null) Accounts.register(phone, nickname);
		return Screens.signIn(phone);
	}

	/** Publishes a post as the user with this phone, with the form the publish screen's upload sends; answers its id. */
	public static long post(String phone, String text, String tag) throws IOException {
		Map<String, String> u = AppTestRunner.SERVER.user(phone);
		// The id and session come from the server's record of the user, the values the app would
		// send; "uid" repeats the id.
		MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("id", u.get("id")).addFormDataPart("session", u.get("session"))
				.addFormDataPart("uid", u.get("id")).addFormDataPart("text", text).addFormDataPart("tag", tag)
				.addFormDataPart("config", "").build();
		Request request = new Request.Builder().url(AppTestRunner.SERVER.baseUrl() + "/flow?method=upload").post(body).build();
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			// The first "id": number in the reply is taken as the post id; a reply such as
			// {"code":0,"id":42} yields 42.
			return Long.parseLong(response.body().string().replaceAll("(?s).*?\"id\":(\\d+).*", "$1"));
		}
	}

	/** The list row (or the view itself) that shows this text, once it shows. */
	public static View row(Activity screen, String text) {
		View[] found = new View[1];
		// The one-element array lets the lambda hand out the view it found; the search repeats
		// until the text appears or 5 s pass.
		Screens.waitFor(() -> (found[0] = Screens.find(screen.getWindow().getDecorView(), text)) != null, 5000);
		View v = found[0];
		assertNotNull(text, v);
		while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
		// The found view is walked up to the child that sits directly in a RecyclerView; when no
		// RecyclerView is above it, the found view itself is returned.
		return v.getParent() instanceof RecyclerView ? v : found[0];
	}

	/** Opens a post from the feed of a freshly signed-in reader. */
	private static MainActivity openFromFeed(String reader, String text) throws IOException {
		// The nickname takes the phone from its tenth character on, so a reader with an 11-digit
		// phone gets its last two digits, e.g. 读者01.
		Activity main = signIn(reader, "读者" + reader.substring(9));
		row(main, text).performClick();
		// Tapping the row starts the detail screen, which Screens.follow returns.
		return (MainActivity) Screens.follow(MainActivity.class.getName(), 3000);
	}

	private static MainActivity open(long id) {
		Intent intent = new Intent().setClassName("com.evroro.app", MainActivity.class.getName()).putExtra("id", id);
		return (MainActivity) Screens.open(intent);
	}

	/** Writes a comment through the edit bar and waits until it is published. */
	private static void write(Activity screen, String text) {
		// The previous edit page must have closed before the comment button opens a new one.
		assertTrue(Screens.waitFor(() -> screen.findViewById(ViewIds.edit_page).getVisibility() == View.GONE, 3000));
		screen.findViewById(ViewIds.comment).performClick();
		((EditText) screen.findViewById(ViewIds.edit)).setText(text);
		// Submitting sends the comment; the wait below needs both the success toast and the text
		// on the screen.
		screen.findViewById(ViewIds.submit).performClick();
		assertTrue(Screens.waitFor(() -> Screens.toast().contains("发布成功") && Screens.find(screen.getWindow().getDecorView(), text) != null, 5000));
	}

	private static long goods(long post) {
		// The server's counter may come back as any Number type, so it is widened to long.
		return ((Number) AppTestRunner.SERVER.post(post).get("good")).longValue();
	}

	@Test
	public void aPostOpensFromTheFeedWithItsContentAndCountsTheVisit() throws Exception {
		Accounts.register("13900000102", "作者甲");
		long id = post("13900000102", "今天天气很好", "旅行");
		MainActivity detail = openFromFeed("13900000101", "今天天气很好");
		String shown = Screens.texts(detail);
		// The stat line holds the tag, then visits, comments and likes; this open is the post's
		// first visit.
		assertTrue(shown, shown.contains("作者甲\n") && shown.contains("今天天气很好\n") && shown.contains("旅行  ⋅  1看过  ⋅  0评论  ⋅  0点赞"));
		// The visit is counted by a separate request, so the server's count is polled.
		assertTrue(Screens.waitFor(() -> ((Number) AppTestRunner.SERVER.post(id).get("visit")).longValue() == 1, 3000));
	}

	/** Opens the post screen as a shared link opens it: the post id and its json data in the query. */
	private static Activity openLink(long id, String data) throws Exception {
		// The data is URL-encoded so that the JSON survives as one query value.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.moments.example/?id=" + id + "&data=" + URLEncoder.encode(data, "UTF-8")));
		link.setClassName("com.evroro.app", MainActivity.class.getName());
		return Screens.open(link);
	}

	@Test
	public void aLinkOpensThePostItCarries() throws Exception {
		signIn("13900000111", "读者");
		String shown = Screens.texts(openLink(7, "{\"id\":\"7\",\"uid\":\"1\",\"nickname\":\"链接作者\",\"text\":\"链接里的动态\",\"visit\":\"3\",\"comment\":\"0\",\"good\":\"2\"}"));
		// The numbers shown come from the link's data (3 visits, 2 likes), not from the server.
		assertTrue(shown, shown.contains("链接作者\n") && shown.contains("链接里的动态\n") && shown.contains("3看过  ⋅  0评论  ⋅  2点赞"));
	}

	@Test
	public void aLikeAndAnUnlikeChangeTheCountOnTheServer() throws Exception {
		Accounts.register("13900000122", "作者乙");
		long id = post("13900000122", "点个赞吧", "");
		MainActivity detail = openFromFeed("13900000121", "点个赞吧");
		detail.findViewById(ViewIds.good).performClick();
		assertTrue(Screens.waitFor(() -> goods(id) == 1 && Screens.texts(detail).contains("1点赞"), 3000));
		// The like button is waited on until it is clickable again, so the second tap unlikes.
		assertTrue(Screens.waitFor(() -> detail.findViewById(ViewIds.good).isClickable(), 3000));
		detail.findViewById(ViewIds.good).performClick();
		assertTrue(Screens.waitFor(() -> goods(id) == 0 && Screens.texts(detail).contains("0点赞"), 3000));
	}

	@Test
	public void twoCommentsAndAReplyShowInTheirListsAfterReopening() throws Exception {
		Accounts.register("13900000132", "作者丙");
		long id = post("13900000132", "来聊聊", "");
		MainActivity detail = openFromFeed("13900000131", "来聊聊");
		write(detail, "第一条评论");
		write(detail, "第二条评论");
		// After two comments, the post's comment counter on the server is 2.
		assertEquals(2L, ((Number) AppTestRunner.SERVER.post(id).get("comment")).longValue());

		// The comment button inside the first comment's row opens its thread screen, where the
		// reply is written.
		row(detail, "第一条评论").findViewById(app.animation.ViewIds.comment).performClick();
		Activity thread = Screens.follow(com.evroro.flow.comment.MainActivity.class.getName(), 3000);
		assertTrue(Screens.texts(thread).contains("第一条评论\n"));
		write(thread, "一条回复");

		MainActivity again = open(id);
		View first = row(again, "第一条评论");
		String shown = Screens.texts(again);
		// On reopening, the newer comment is listed above the older one.
		assertTrue(shown, shown.contains("第二条评论") && shown.indexOf("第二条评论") < shown.indexOf("第一条评论"));
		first.findViewById(app.animation.ViewIds.comment).performClick();
		thread = Screens.follow(com.evroro.flow.comment.MainActivity.class.getName(), 3000);
		assertNotNull(row(thread, "一条回复"));
	}

	@Test
	public void anEmptyCommentCannotBeSent() throws Exception {
		Accounts.register("13900000142", "作者丁");
		long id = post("13900000142", "别发空的", "");
		MainActivity detail = openFromFeed("13900000141", "别发空的");
		detail.findViewById(ViewIds.comment).performClick();
		EditText edit = detail.findViewById(ViewIds.edit);
		edit.setText("   ");
		// Whitespace-only text keeps submit disabled, and clearing the text disables it again.
		assertFalse(detail.findViewById(ViewIds.submit).isEnabled());
		edit.setText("有内容");
		assertTrue(detail.findViewById(ViewIds.submit).isEnabled());
		edit.setText("");
		assertFalse(detail.findViewById(ViewIds.submit).isEnabled());
		// A tap on the disabled button must leave the server's comment count at 0.
		detail.findViewById(ViewIds.submit).performClick();
		Screens.waitFor(() -> false, 500);
		assertEquals(0L, ((Number) AppTestRunner.SERVER.post(id).get("comment")).longValue());
	}

	@Test
	public void theShareSendsThePostsLinkThroughTheStandIn() throws Exception {
		Accounts.register("13900000152", "作者戊");
		long id = post("13900000152", "分享给朋友", "");
		MainActivity detail = openFromFeed("13900000151", "分享给朋友");
		row(detail, "分享").performClick();
		// The api registered by WxAppRegistrar keeps the last SendMessageToWX request it was
		// given.
		SendMessageToWX.Req sent = ((WXApiImplV10) WxAppRegistrar.api).last;
		assertNotNull(sent);
		// The shared link carries the post id in its path and the post's data in its query.
		assertTrue(sent.message.mediaObject.webpageUrl, sent.message.mediaObject.webpageUrl.startsWith("http://m.moments.example/" + id + "?data="));
		assertEquals("分享给朋友", sent.message.description);
	}

	private static long commentId(String text) {
		// Comments are looked up by message text in the client's CommentStore; with two equal
		// messages, whichever the map yields first wins, and no match fails the test with the
		// text.
		for (Map.Entry<Long, Map<String, String>> c : CommentStore.comments.entrySet()) {
			if (text.equals(c.getValue().get("message"))) return c.getKey();
		}
		throw new AssertionError(text);
	}

	private static long commentGoods(long comment) {
		return ((Number) AppTestRunner.SERVER.comment(comment).get("good")).longValue();
	}

	@Test
	public void aCommentIsLikedAndUnlikedInTheListAndLikedInItsThread() throws Exception {
		Accounts.register("13900000162", "作者己");
		post("13900000162", "评论点赞", "");
		MainActivity detail = openFromFeed("13900000161", "评论点赞");
		write(detail, "值得一赞");
		long id = commentId("值得一赞");
		View good = row(detail, "值得一赞").findViewById(app.animation.ViewIds.good_btn);
		good.performClick();
		// The comment's like counter on the server is polled together with the button becoming
		// clickable again.
		assertTrue(Screens.waitFor(() -> commentGoods(id) == 1 && good.isClickable(), 3000));
		good.performClick();
		assertTrue(Screens.waitFor(() -> commentGoods(id) == 0 && good.isClickable(), 3000));

		row(detail, "值得一赞").findViewById(app.animation.ViewIds.comment).performClick();
		Activity thread = Screens.follow(com.evroro.flow.comment.MainActivity.class.getName(), 3000);
		// On the thread screen, the good button acts on the comment itself.
		thread.findViewById(ViewIds.good).performClick();
		assertTrue(Screens.waitFor(() -> commentGoods(id) == 1, 3000));
	}

	@Test
	public void theAuthorsAndTheCommentersProfilesOpen() throws Exception {
		Accounts.register("13900000172", "作者庚");
		post("13900000172", "看看我是谁", "");
		MainActivity detail = openFromFeed("13900000171", "看看我是谁");
		write(detail, "我来了");
		// After a short wait, every start intent queued so far is discarded, so the next one read
		// is the one the title bar tap starts.
		Screens.waitFor(() -> false, 300);
		while (Screens.nextStarted() != null) ;
		detail.findViewById(ViewIds.title_bar).performClick();
		Intent author = Screens.nextStarted();
		assertEquals("com.evroro.app.detail.MainActivity", author.getComponent().getClassName());
		assertEquals(Long.parseLong(AppTestRunner.SERVER.user("13900000172").get("id")), author.getLongExtra("id", -1));
		// The detail is reopened by its flow id, and the profile view in the commenter's row opens
		// the reader's profile.
		row(open(detail.getFlowId()), "我来了").findViewById(app.animation.ViewIds.profile).performClick();
		assertEquals(Long.parseLong(AppTestRunner.SERVER.user("13900000171").get("id")), Screens.nextStarted().getLongExtra("id", -1));
	}

	@Test
	public void commentsComeTenAPageAndTheNextPageFollowsTheLastId() throws Exception {
		Accounts.register("13900000182", "作者辛");
		long id = post("13900000182", "很多评论", "");
		signIn("13900000181", "读者");
		for (int n = 1; n <= 12; n++) {
			long[] done = {0};
			// Each comment is published and its callback awaited before the next one, so the
			// comments are stored in order 1 to 12.
			CommentStore.INSTANCE.publishComment(id, 0, "评论" + n, c -> { done[0] = c; return kotlin.Unit.INSTANCE; });
			assertTrue(Screens.waitFor(() -> done[0] > 0, 3000));
		}
		MainActivity detail = open(id);
		RecyclerView table = detail.findViewById(ViewIds.table);
		app.comment.CommentAdapter adapter = (app.comment.CommentAdapter) table.getAdapter();
		// The first page shows ten comments plus one more entry, at index 10, whose id is -1.
		assertTrue(Screens.waitFor(() -> adapter.getItemCount() == 11, 3000));
		assertEquals(-1L, (long) adapter.comments.get(10));
		// Scrolling to that entry loads the next page, after which the adapter has 13 entries and
		// nothing more to load.
		table.smoothScrollToPosition(10);
		assertTrue(Screens.waitFor(() -> adapter.getItemCount() == 13 && !adapter.hasMore, 5000));
		// Comment 1, the oldest, is found at index 11, on the second page.
		assertEquals(commentId("评论1"), (long) adapter.comments.get(11));
	}

	@Test
	public void aCommentOnAPostTheServerDoesNotKnowFails() throws Exception {
		signIn("13900000191", "读者");
		// The link's id is not on the server, so commenting there must fail.
		Activity detail = openLink(999999, "{\"text\":\"不存在的动态\"}");
		detail.findViewById(ViewIds.comment).performClick();
		((EditText) detail.findViewById(ViewIds.edit)).setText("发不出去");
		detail.findViewById(ViewIds.submit).performClick();
		assertTrue(Screens.toastSays("发布失败", 3000));
	}

	@Test
	public void aLinkWithTruncatedDataOpensWithoutThePost() throws Exception {
		signIn("13900000192", "读者");
		// The data is cut inside a string, so the JSON does not parse and the post is not shown.
		Activity detail = openLink(8, "{\"id\":\"8\",\"text\":\"断了的链");
		assertFalse(Screens.texts(detail).contains("断了的链"));
		Object shared = ((WXApiImplV10) WxAppRegistrar.api).last;
		Screens.find(detail.getWindow().getDecorView(), "分享").performClick();
		// Sharing without a post sends nothing: the last request is still the one seen before the
		// tap.
		assertEquals(shared, ((WXApiImplV10) WxAppRegistrar.api).last);
	}

	@Test
	public void likingAPostLeavesTheCountOfACommentWithTheSameIdAsItWas() throws Exception {
		Accounts.register("13900023002", "作者廿三");
		long id = post("13900023002", "同号的评论", "");
		MainActivity detail = openFromFeed("13900023001", "同号的评论");
		// a comment of another post that carries the same id (posts and comments are counted apart)
		CommentStore.comments.put(id, new HashMap<>(Collections.singletonMap("good", "4")));
		// The comment stored under the post's own id has 4 likes; liking the post must not touch
		// it.
		detail.findViewById(ViewIds.good).performClick();
		assertTrue(Screens.waitFor(() -> goods(id) == 1 && Screens.texts(detail).contains("1点赞"), 3000));
		assertEquals("4", CommentStore.comments.get(id).get("good"));
	}
}
