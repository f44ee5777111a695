/*
 * Hosts the four tab fragments in tab_content and switches among them with select, keeps a static
 * instance so update can refresh the chat list and unread mark, and opens the publish and tag
 * search screens. Their results arrive in onActivityResult, which reloads the visible feed page
 * after publishing or adds and shows the chosen tag after a search.
 */
package com.evroro.app;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.chat.ApiRequests;
import app.chat.TagStore;
import app.chat.list.ChatListAdapter;
import app.chat.list.ChatListFragment;
import app.contact.ContactFragment;
import app.flow.FlowFragment;
import app.flow.FeedFragment;
import app.flow.TabPagerAdapter;
import app.home2.HomeFragment;
import app.imageviewer.SwipeCloseActivity;
import app.localdb.AppContext;
import app.localdb.LocalDb;
import app.res.ViewIds;

import kotlin.Unit;

/**
 * 主界面：动态、消息、关注、我的 四个标签页
 */
public final class MainActivity extends SwipeCloseActivity {

	/**
	 * Request codes that onActivityResult uses to tell the two screens' results apart.
	 */
	public static final int PUBLISH = 1;
	public static final int SEARCH = 2;

	/**
	 * The open main screen that update() refreshes, or null.
	 */
	public static MainActivity instance;

	/**
	 * Index 0 must be the feed and 1 the chat list, because refreshChats and onActivityResult cast
	 * those entries, and tab_host child i selects tabs[i].
	 */
	public final Fragment[] tabs = {new FeedFragment(), new ChatListFragment(), new ContactFragment(), new HomeFragment()};
	public Fragment current;

	public MainActivity() {
		super(R.layout.main);
	}

	/**
	 * Called by reflection after chat messages arrive or are read: refreshes the chat list and the
	 * unread mark on the main thread.
	 */
	public static void update() {
		AppContext.instance.post(() -> {
			// instance is read when the posted block runs, so a refresh queued just before
			// onDestroy does nothing.
			if (instance != null) {
				instance.refreshChats();
			}
			return Unit.INSTANCE;
		});
	}

	public final void refreshChats() {
		ChatListAdapter adapter = ((ChatListFragment) tabs[1]).adapter;
		if (adapter != null) {
			adapter.loadChats();
		}
		// LIMIT 1 suffices because all that matters is whether any unread chat exists for the id
		// parameter; the chat view shows if a row comes back.
		Cursor cursor = LocalDb.query("SELECT id FROM chat WHERE uid=? AND readed=0 LIMIT 1", new String[]{ApiRequests.getParam("id")});
		findViewById(ViewIds.chat).setVisibility(cursor.moveToNext() ? View.VISIBLE : View.GONE);
		cursor.close();
	}

	/**
	 * Detached tabs keep their fragment, so switching back re-creates only the view.
	 */
	public final void select(int index) {
		Fragment tab = tabs[index];
		if (tab == current) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			transaction.detach(current);
		}
		// A tab shown before is detached and only re-attached; one never shown is added to
		// tab_content the first time.
		if (tab.isDetached()) {
			transaction.attach(tab);
		} else {
			transaction.add(ViewIds.tab_content, tab);
		}
		// commitNow applies the change at once, so current matches what is attached when the next
		// select runs.
		transaction.commitNow();
		current = tab;
		ViewGroup tabHost = findViewById(ViewIds.tab_host);
		for (int i = 0; i < tabHost.getChildCount(); i++) {
			tabHost.getChildAt(i).setSelected(i == index);
		}
		// Publishing and tag search belong to the feed tab.
		findViewById(ViewIds.actions).setVisibility(index == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tabs are this instance's own fragments, so none is restored from a saved state.
		super.onCreate(null);
		instance = this;

		ViewGroup tabHost = findViewById(ViewIds.tab_host);
		for (int i = 0; i < tabHost.getChildCount(); i++) {
			// A copy of i per child, since the lambda needs an effectively final value.
			int index = i;
			tabHost.getChildAt(i).setOnClickListener(view -> select(index));
		}
		findViewById(ViewIds.publish).setOnClickListener(view ->
				startActivityForResult(new Intent(this, com.evroro.flow.publish.MainActivity.class), PUBLISH));
		findViewById(ViewIds.search).setOnClickListener(view ->
				startActivityForResult(new Intent(this, com.evroro.flow.forum.MainActivity.class), SEARCH));

		select(0);
		refreshChats();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared only if no newer main screen has taken its place, so that screen's refreshes
		// keep working.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both screens answer with result code 0 and data; leaving them without a result gives no
		// data.
		if (data == null) {
			return;
		}
		FeedFragment feed = (FeedFragment) tabs[0];
		if (requestCode == PUBLISH) {
			// The new post shows once the page on screen reloads.
			String title = feed.getTabTitles().get(feed.tabPager.getCurrentItem());
			FlowFragment page = ((TabPagerAdapter) feed.tabPager.getAdapter()).fragments.get(title);
			// The page may not exist yet, or may have no flowTable, and then nothing is refreshed.
			if (page != null && page.flowTable != null) {
				page.flowTable.refresh(true);
			}
		} else if (requestCode == SEARCH) {
			// The chosen tag joins the feed tabs (rebuilt in the feed tab's onResume, which runs
			// after this) and its page is shown once that is done.
			String name = data.getStringExtra("name");
			// indexOfTag gives -1 for an unknown tag, so a tag already listed is not added twice.
			if (TagStore.INSTANCE.indexOfTag(name) == -1) {
				TagStore.INSTANCE.getTags().add(new TagStore.Tag(name, 0, 0, 0, 0));
			}
			AppContext.instance.post(() -> {
				feed.navBar.getTabAt(TagStore.INSTANCE.indexOfTag(name)).select();
				return Unit.INSTANCE;
			});
		}
	}
}
