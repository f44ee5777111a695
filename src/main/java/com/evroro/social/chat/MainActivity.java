/*
 * Chat screen with one peer. onCreate puts a ChatAdapter into a TableView and registers a
 * MessagesCallback with MessageReader. It also loads the peer through UserCache and the own avatar
 * through ImageCache, and sends typed text with ChatStore.sendMessage. loadOlder is called by
 * TableView when the list reaches its top; it inserts the next page of messages, grouped under
 * date header rows. When the own avatar arrives, selfAvatar is set and the whole list is redrawn.
 */
package com.evroro.social.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.R;
import app.chat.ApiRequests;
import app.chat.ChatStore;
import app.chat.ImageCache;
import app.chat.UserCache;
import app.chat2.AvatarCallback;
import app.chat2.ChatAdapter;
import app.chat2.MessagesCallback;
import app.imageviewer.SwipeCloseActivity;
import app.localdb.AppContext;
import app.net.session.MessageReader;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 一对一聊天. The peer's user id comes as the long extra "id".
 */
public final class MainActivity extends SwipeCloseActivity {

	public long peerId;
	public long selfId;
	public Bitmap selfAvatar;
	public Bitmap peerAvatar;
	public ChatAdapter chatList;
	/** MessageReader.listeners holds it weakly, so the screen keeps it alive. */
	public MessagesCallback messagesCallback;

	public MainActivity() {
		super(R.layout.chat_main);
	}

	public final ChatAdapter getChatList() {
		return chatList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the "id" extra, peerId is -1.
		peerId = getIntent().getLongExtra("id", -1);
		selfId = Long.parseLong(ApiRequests.getParam("id"));

		chatList = new ChatAdapter(this);
		TableView table = findViewById(R.id.table);
		table.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		table.setAdapter(chatList);
		// Jumps to the last item, the newest message.
		table.scrollToPosition(chatList.getItemCount() - 1);

		messagesCallback = new MessagesCallback(this);
		MessageReader.listeners.add(new WeakReference<>(messagesCallback));

		// The peer's nickname and avatar; my own avatar is the first of my photos.
		UserCache.loader.loadUser(this, peerId, new AvatarCallback(this), 0);
		// photos is split at spaces, so "p1 p2" asks ImageCache for "p1"; an empty string skips
		// the request and leaves selfAvatar null.
		String photos = ApiRequests.getParam("photos");
		if (!photos.isEmpty()) {
			ImageCache.loader.get(this, bitmap -> {
				selfAvatar = bitmap;
				chatList.notifyDataSetChanged();
				return Unit.INSTANCE;
			}, photos.split(" ")[0], 1);
		}

		EditText input = findViewById(R.id.input);
		findViewById(R.id.submit).setOnClickListener(v -> {
			String text = input.getText().toString();
			if (text.isEmpty()) {
				return;
			}
			// Dates are epoch seconds, the same unit that loadOlder compares against its
			// 300-second gap.
			long date = System.currentTimeMillis() / 1000;
			// The sent message is added to the list at once, with the id that
			// ChatStore.sendMessage returns and the same text and date.
			chatList.addMessage(ChatStore.sendMessage(peerId, text, date), text, date, 0);
			input.setText("");
		});
	}

	/**
	 * Puts the next 15 older messages above the shown ones, built as ChatAdapter builds the first
	 * page. While a page is full the list starts [loading row, header, oldest message, ...].
	 */
	public final void loadOlder() {
		// Paging stops once a page came back short of 15.
		if (!chatList.getHasFullPage()) {
			return;
		}
		List<ChatStore.ChatMessage> messages = chatList.getMessages();
		// Index 2 is the oldest shown message; the loop below reads the returned list newest first
		// and builds older from the top down.
		List<ChatStore.ChatMessage> list = ChatStore.loadMessages(peerId, messages.get(2).messageId);
		List<ChatStore.ChatMessage> older = new ArrayList<>();
		List<Long> unreadIds = new ArrayList<>();
		long lastDate = 0;
		for (ChatStore.ChatMessage message : list) {
			// A header goes in wherever two messages are more than 300 s apart: for dates 1000
			// then 600, older becomes [600, header 1000, 1000], and the header added at the end
			// gives [header 600, 600, header 1000, 1000]; the first message never adds one,
			// because lastDate starts at 0.
			if (lastDate - message.date > 300) {
				older.add(0, header(lastDate));
			}
			older.add(0, message);
			lastDate = message.date;
			// Unread messages of this page are collected and marked read in one
			// ChatStore.markAsRead call, with the ids joined by ", ".
			if (message.readed == 0) {
				unreadIds.add(message.messageId);
			}
		}
		if (!older.isEmpty()) {
			older.add(0, header(older.get(0).date));
		}
		if (!unreadIds.isEmpty()) {
			ChatStore.markAsRead(TextUtils.join(", ", unreadIds));
		}

		// Exactly 15 means more may follow. With fewer, the loading row at index 0 is removed and
		// the page goes in at 0 instead of just below that row.
		chatList.setHasFullPage(list.size() == 15);
		int at = 1;
		if (!chatList.getHasFullPage()) {
			at = 0;
			messages.remove(0);
			chatList.notifyItemRemoved(0);
		}
		messages.addAll(at, older);
		chatList.notifyItemRangeInserted(at, older.size());
	}

	private static ChatStore.ChatMessage header(long date) {
		// Header rows are ChatMessage objects with id -1 and the formatted date as UTF-8 content,
		// so they share one list with the messages.
		return new ChatStore.ChatMessage(-1, AppContext.instance.formatDate(date).getBytes(StandardCharsets.UTF_8), date, 2);
	}
}
