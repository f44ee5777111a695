/*
 * Tests the feed fragment's topic tabs and paging, the manage-my-topics screen and the tag search
 * screen. Screens are moved between by hand with Robolectric controllers. A started intent is read
 * and checked, the main screen is paused, and the new screen is built from that intent. On return
 * the new screen is destroyed and the main one resumed. Waits poll until posts have loaded from
 * the test server.
 */
package app.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.chat.TagStore;
import app.testing.Accounts;
import app.testing.AppTestRunner;
import app.testing.Posts;
import app.testing.Screens;
import com.evroro.ui.flow.FlowTable;

/** The posts feed: a tab per subscribed topic with paging, managing my topics, and searching posts by tag. */
@RunWith(AppTestRunner.class)
public class FeedTest {
	/**
	 * The controller is kept so each test can pause and resume the main screen itself.
	 */
	private static ActivityController<com.evroro.app.MainActivity> signIn(String phone) {
		ActivityController<com.evroro.app.MainActivity> main = Screens.signInKept(phone);
		assertNotNull(main);
		return main;
	}

	/**
	 * The feed is the main screen's first tab fragment.
	 */
	private static FeedFragment feed(com.evroro.app.MainActivity main) {
		return (FeedFragment) main.tabs[0];
	}

	/** Selects the feed tab of the topic and answers its list once it has loaded. */
	private static FlowTable page(com.evroro.app.MainActivity main, String topic) {
		// The tab index comes from TagStore, so it follows the current order of subscribed topics.
		FeedFragment feed = feed(main);
		feed.navBar.getTabAt(TagStore.INSTANCE.indexOfTag(topic)).select();
		FlowTable[] table = new FlowTable[1];
		assertTrue(Screens.waitFor(() -> {
			// The pager creates a topic's page only after its tab is shown, so the page may be
			// missing at first.
			FlowFragment page = ((TabPagerAdapter) feed.tabPager.getAdapter()).fragments.get(topic);
			table[0] = page == null ? null : page.flowTable;
			// Loaded means the list has at least one item id.
			return table[0] != null && table[0].adapter.itemIds.size() > 0;
		}, 5000));
		return table[0];
	}

	@Test
	public void eachTopicTabShowsItsPostsAndPagesOnPastTen() throws Exception {
		Accounts.register("13800000601", "看客");
		Accounts.register("13800000602", "作者");
		// Twelve posts in one topic exceed one page of ten, while the other topic has a single
		// post.
		for (int i = 0; i < 12; i++) Posts.publish("13800000602", "远足", "远足第" + i + "篇");
		Posts.publish("13800000602", "烘焙", "烘焙第0篇");
		Posts.subscribe("13800000601", "远足", "烘焙");
		com.evroro.app.MainActivity main = signIn("13800000601").get();

		// The first tab title is fixed, ahead of the subscribed topics.
		assertEquals("推荐", feed(main).getTabTitles().get(0));
		String baking = Screens.texts(page(main, "烘焙"));
		assertTrue(baking, baking.contains("烘焙第0篇") && !baking.contains("远足"));

		FlowTable hiking = page(main, "远足");
		// The first page brings ten of the twelve posts. itemIds counts two entries besides the
		// posts, so ten posts show as 12.
		assertEquals(10 + 2, hiking.adapter.itemIds.size());
		RecyclerView list = hiking.findViewById(R.id.table);
		// Scrolling to the last item loads the next page, bringing the remaining two posts.
		list.smoothScrollToPosition(hiking.adapter.getItemCount() - 1);
		assertTrue(Screens.waitFor(() -> hiking.adapter.itemIds.size() == 12 + 2, 5000));
		// After the last posts, no further page is expected.
		assertFalse(hiking.adapter.hasMore);
	}

	/** Opens the screen the main screen started, keeping its controller; the main screen pauses meanwhile. */
	private static <T extends Activity> ActivityController<T> openFrom(ActivityController<com.evroro.app.MainActivity> main,
			Class<T> type) {
		// Waits up to three seconds for the intent the main screen started, and checks that it
		// targets the expected class.
		Intent[] next = new Intent[1];
		assertTrue(Screens.waitFor(() -> (next[0] = Screens.nextStarted()) != null, 3000));
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		// The main screen is paused before the new one starts, as when one screen covers another.
		main.pause();
		return Robolectric.buildActivity(type, next[0]).setup();
	}

	private static View row(RecyclerView list, String title) {
		// Only children currently laid out are searched, so a row scrolled off screen is not
		// found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Screens.texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
		}
		return null;
	}

	@Test
	public void aTopicAddedInManageMyTopicsBecomesATabAndIsSaved() throws Exception {
		Accounts.register("13800000603", "看客二");
		// Publishing under a topic makes it appear on the management screen's second page.
		Posts.publish("13800000603", "摄影", "第一张照片");
		ActivityController<com.evroro.app.MainActivity> main = signIn("13800000603");
		feed(main.get()).settingButton.performClick();
		ActivityController<com.evroro.flow.setting.MainActivity> topics = openFrom(main, com.evroro.flow.setting.MainActivity.class);
		((com.google.android.material.tabs.TabLayout) topics.get().findViewById(R.id.tabLayout)).getTabAt(1).select();
		View[] hot = new View[1];
		// The "热门" page appears after its list loads; then its row for the topic is looked up.
		assertTrue(Screens.waitFor(() -> {
			app.flow.settings.SettingView page = topics.get().getTabPages().get("热门");
			return page != null && (hot[0] = row(page.getTable(), "摄影")) != null;
		}, 5000));
		hot[0].findViewById(R.id.add).performClick();
		topics.get().onBackPressed();
		// The topics screen is torn down before the main one resumes, as on a real return.
		topics.pause().stop().destroy();
		main.resume();

		// The new topic is a tab as soon as the feed resumes.
		assertTrue(feed(main.get()).getTabTitles().contains("摄影"));
		assertTrue(Screens.waitFor(() -> {
			// Saving reaches the server later, so /auto is polled until the topic's name appears.
			// A failed call counts as not yet.
			try {
				return Posts.call("13800000603", "/auto").contains("\"name\":\"摄影\"");
			} catch (java.io.IOException e) {
				return false;
			}
		}, 5000));
	}

	/** Taps the row of "my topics" and then the option of the action panel it opens. */
	private static void act(com.evroro.flow.setting.MainActivity topics, String topic, String option) {
		// The row is looked up again, after the wait, because the list may have rebuilt its
		// children meanwhile.
		assertTrue(Screens.waitFor(() -> row(topics.getTabPages().get("我的").getTable(), topic) != null, 3000));
		row(topics.getTabPages().get("我的").getTable(), topic).performClick();
		// The action panel is added last to the content view. Its option text is found there, and
		// its parent is clicked.
		ViewGroup content = topics.findViewById(android.R.id.content);
		((View) Screens.find(content.getChildAt(content.getChildCount() - 1), option).getParent()).performClick();
	}

	/** The page the feed's pager shows (its primary page, the one resumed). */
	private static FlowFragment shown(FeedFragment feed) {
		// Of the pager's child fragments, only the one on screen is resumed.
		for (Fragment page : feed.getChildFragmentManager().getFragments()) {
			if (page.isResumed()) return (FlowFragment) page;
		}
		return null;
	}

	@Test
	public void afterAReorderAndADeleteEachTabShowsItsOwnTopicsPosts() throws Exception {
		Accounts.register("13800000605", "看客四");
		Posts.publish("13800000605", "骑行", "骑行日记");
		Posts.publish("13800000605", "烘焙", "烘焙日记");
		Posts.subscribe("13800000605", "骑行", "烘焙");
		ActivityController<com.evroro.app.MainActivity> main = signIn("13800000605");
		// The first topic's table is loaded now, so it can be checked as removed later.
		FlowTable cycling = page(main.get(), "骑行");
		page(main.get(), "烘焙");
		feed(main.get()).settingButton.performClick();
		ActivityController<com.evroro.flow.setting.MainActivity> topics = openFrom(main, com.evroro.flow.setting.MainActivity.class);
		// The second topic is moved to the top first, and then the first topic is deleted.
		act(topics.get(), "烘焙", "置顶");
		act(topics.get(), "骑行", "删除");
		topics.get().onBackPressed();
		topics.pause().stop().destroy();
		main.resume();

		// Only the fixed first tab and the remaining topic are left.
		assertEquals(java.util.Arrays.asList("推荐", "烘焙"), feed(main.get()).getTabTitles());
		page(main.get(), "烘焙");
		String shown = Screens.texts(shown(feed(main.get())).flowTable);
		// The shown page must hold only its own topic's posts, not those of the deleted tab.
		assertTrue(shown, shown.contains("烘焙日记") && !shown.contains("骑行日记"));
		// The deleted topic's table is detached from any parent.
		assertNull(cycling.getParent());
	}

	@Test
	public void aTagSearchListsItsPostsShowsNothingWithoutMatchAndAddsTheTagAsATab() throws Exception {
		Accounts.register("13800000604", "看客三");
		Posts.publish("13800000604", "潜水", "潜水日记");
		Posts.publish("13800000604", "登山", "登山日记");
		ActivityController<com.evroro.app.MainActivity> main = signIn("13800000604");
		main.get().findViewById(R.id.search).performClick();
		ActivityController<com.evroro.flow.forum.MainActivity> search = openFrom(main, com.evroro.flow.forum.MainActivity.class);
		FlowTable table = search.get().findViewById(R.id.table);
		EditText text = search.get().findViewById(R.id.editText);
		// As a person waits for the list to show before searching: a late answer to the first load would add to the results.
		assertTrue(Screens.waitFor(() -> !table.adapter.isLoading, 5000));

		text.setText("潜水");
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// One matching post plus the list's two other entries makes three item ids.
		assertTrue(Screens.waitFor(() -> table.adapter.itemIds.size() == 3, 5000));
		String shown = Screens.texts(table);
		assertTrue(shown, shown.contains("潜水日记") && !shown.contains("登山日记"));

		text.setText("没有这个话题");
		// A tag with no posts shows the list's empty view.
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(Screens.waitFor(() -> table.getNothing().getVisibility() == View.VISIBLE, 5000));

		text.setText("潜水");
		// The add button takes the tag from the text field, so it is put back first.
		search.get().findViewById(R.id.addBtn).performClick();
		assertTrue(Screens.toastSays("已添加", 1000));
		// The search screen's result code and intent are delivered to the main screen by hand. The
		// two screens were built as separate controllers.
		shadowOf(main.get()).receiveResult(search.get().getIntent(), shadowOf(search.get()).getResultCode(),
				shadowOf(search.get()).getResultIntent());
		main.resume();
		// After the result, the pager moves to the new tag's tab.
		assertTrue(Screens.waitFor(() -> feed(main.get()).tabPager.getCurrentItem() == TagStore.INSTANCE.indexOfTag("潜水"), 3000));
		assertNotNull(page(main.get(), "潜水"));
	}

	@Test
	public void aNewlineInABlankTopicSearchKeepsTheSearchOpen() throws Exception {
		Accounts.register("13800002502", "看客五");
		ActivityController<com.evroro.app.MainActivity> main = signIn("13800002502");
		feed(main.get()).settingButton.performClick();
		ActivityController<com.evroro.flow.setting.MainActivity> topics = openFrom(main, com.evroro.flow.setting.MainActivity.class);
		// Opens the search panel of the topics screen by its button text.
		Screens.find(topics.get().getWindow().getDecorView(), "搜索").performClick();
		EditText input = topics.get().backPressHandler.view.findViewById(R.id.input);
		// A lone newline in the empty field is dropped, and the panel stays as the back-press
		// handler.
		input.setText("\n");
		assertEquals("", input.getText().toString());
		assertNotNull(topics.get().backPressHandler);
	}

	@Test
	public void aCardWithMoreImagesThanItsPhotoViewsShowsAndScrollsAway() throws Exception {
		Accounts.register("13800000606", "看客五");
		Accounts.register("13800000607", "作者五");
		// Nine text posts plus one with four pictures make ten posts, so all of them arrive on the
		// first page.
		for (int i = 0; i < 9; i++) Posts.publish("13800000607", "", "航海第" + i + "篇");
		byte[] picture = app.testing.DeviceMedia.picture(40, 30, 0xFF0000FF, android.graphics.Bitmap.CompressFormat.JPEG);
		Posts.publish("13800000607", "", "四张图的航海", picture, picture, picture, picture);
		com.evroro.app.MainActivity main = signIn("13800000606").get();

		FlowTable recommended = page(main, "推荐");
		RecyclerView list = recommended.findViewById(R.id.table);
		assertTrue(Screens.waitFor(() -> row(list, "四张图的航海") != null, 3000));
		// Jumping to the last item moves the four-picture card out of the laid-out rows, which row
		// detects as null.
		list.scrollToPosition(recommended.adapter.getItemCount() - 1);
		assertTrue(Screens.waitFor(() -> row(list, "四张图的航海") == null, 3000));
	}
}
