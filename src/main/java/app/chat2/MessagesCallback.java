/*
 * Takes a pushed message list and posts an AddMessagesAction holding this callback and the list.
 * It returns at once without touching the UI.
 */
package app.chat2;

import kotlin.jvm.internal.Lambda;
import app.localdb.AppContext;

import com.evroro.social.chat.MainActivity;

import java.util.List;


/**
 * 推送消息 回调: the chat screen's listener in MessageReader.listeners. Called on the socket's
 * reader thread; the items are added to the chat list on the main thread.
 */
public final class MessagesCallback extends Lambda implements kotlin.jvm.functions.Function1 {
    public final MainActivity activity;

    @Override public Object invoke(final Object items) {
        // The argument must be a List, or this cast throws on the calling thread.
        AppContext.instance.post(new AddMessagesAction(this, (List)items));
        return kotlin.Unit.INSTANCE;
    }

    public MessagesCallback(final MainActivity activity) { super(1); this.activity = activity; }
}
