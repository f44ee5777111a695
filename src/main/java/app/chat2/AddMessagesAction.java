/*
 * Adds pushed messages to the chat list. MessagesCallback creates this action with its own
 * instance and the pushed list, then posts it through AppContext.
 */
package app.chat2;

import kotlin.jvm.internal.Lambda;
import app.net.session.MessageReader;


import java.util.List;

/**
 * 将消息列表加入聊天列表 回调
 */
public final class AddMessagesAction extends Lambda implements kotlin.jvm.functions.Function0 {
    public final MessagesCallback owner;
    /**
     * Must hold MessageReader.Item objects; any other element throws ClassCastException in the
     * loop.
     */
    public final List items;

    /**
     * 将消息逐条加入聊天列表
     */
    @Override public Object invoke() {
        // Messages are inserted one by one in list order, each with the same final argument 1. An
        // empty list inserts nothing and still returns the same result.
        List<MessageReader.Item> items = this.items;
        MessagesCallback owner = this.owner;
        for (MessageReader.Item message : items) {
            final long messageId = message.id;
            final String content = message.content;
            final long messageDate = message.date;
            // The chat list is reached through owner's activity each time this runs, with one
            // addMessage call per item.
            owner.activity.getChatList().addMessage(messageId, content, messageDate, 1);
        }

        return kotlin.Unit.INSTANCE;
    }

    /**
     * 构造函数
     * @param items 消息对象列表
     */
    public AddMessagesAction(final MessagesCallback owner, final List items) { super(0); this.owner = owner; this.items = items; }
}
