/*
 * Copies six R.layout ids into constants with the same names; each field equals its R.layout
 * counterpart.
 */
package app.res2;

import com.evroro.app.R;

/**
 * Layouts of the chat list and the chat screen rows, as in R.layout.
 */
public final class ChatLayoutRes {
    public static final int chat_msg_date = R.layout.chat_msg_date;
    public static final int chat_msg_load = R.layout.chat_msg_load;
    public static final int chat_msg_recv = R.layout.chat_msg_recv;
    public static final int chat_msg_send = R.layout.chat_msg_send;
    public static final int message_item = R.layout.message_item;
    public static final int message_main = R.layout.message_main;
}
