package app.chat;

import java.util.Map;

public final class OutboxSchema {

    public static final OutboxSchemaCompanion companion = new OutboxSchemaCompanion(null);
    /**
     * Content is the only column whose first value is 1. Uid and type share 1 as their second.
     */
    public static Map<String, int[]> outboxColumns = i.j.e.a(new i.d("uid", new int[]{4, 1}), new i.d("content", new int[]{1, 0}), new i.d("type", new int[]{4, 1}));

    public final static class OutboxSchemaCompanion {
        public OutboxSchemaCompanion(i.m.c.f marker) {}
    }
}
