package app.chat;

import java.util.Map;

// Column definitions of the chat table.
public final class ChatSchema {

    public static final ChatSchemaCompanion companion = new ChatSchemaCompanion(null);
    /**
     * These names must match the columns ChatStore reads and writes. Only id has 2 as its second
     * value.
     */
    public static Map<String, int[]> chatColumns = i.j.e.a(new i.d("id", new int[]{4, 2}), new i.d("uid", new int[]{4, 0}), new i.d("tid", new int[]{4, 0}), new i.d("mid", new int[]{4, 0}), new i.d("date", new int[]{4, 0}), new i.d("content", new int[]{2004, 0}), new i.d("type", new int[]{4, 0}), new i.d("status", new int[]{4, 0}), new i.d("readed", new int[]{4, 0}), new i.d("content_type", new int[]{4, 0}));

    public final static class ChatSchemaCompanion {
        public ChatSchemaCompanion(i.m.c.f marker) {}
    }
}
