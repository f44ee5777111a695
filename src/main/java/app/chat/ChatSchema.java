/*
 * Declares the chat table layout as a map from each column name to a two-int array, and holds an
 * empty companion instance.
 */
package app.chat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import java.util.Map;

// Column definitions of the chat table.
public final class ChatSchema {

    public static final ChatSchemaCompanion companion = new ChatSchemaCompanion(null);
    /**
     * Ten columns: content is the only entry whose first number differs from the rest, and id is
     * the only one with a nonzero second number.
     */
    public static Map<String, int[]> chatColumns = MapsKt.mapOf(new Pair("id", new int[]{4, 2}), new Pair("uid", new int[]{4, 0}), new Pair("tid", new int[]{4, 0}), new Pair("mid", new int[]{4, 0}), new Pair("date", new int[]{4, 0}), new Pair("content", new int[]{2004, 0}), new Pair("type", new int[]{4, 0}), new Pair("status", new int[]{4, 0}), new Pair("readed", new int[]{4, 0}), new Pair("content_type", new int[]{4, 0}));

    public final static class ChatSchemaCompanion {
        public ChatSchemaCompanion(DefaultConstructorMarker marker) {}
    }
}
