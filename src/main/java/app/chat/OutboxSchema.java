/*
 * Declares the outbox table layout as a map from its three column names, uid, content and type, to
 * two-int arrays, with an empty companion instance.
 */
package app.chat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import java.util.Map;

public final class OutboxSchema {

    public static final OutboxSchemaCompanion companion = new OutboxSchemaCompanion(null);
    public static Map<String, int[]> outboxColumns = MapsKt.mapOf(new Pair("uid", new int[]{4, 1}), new Pair("content", new int[]{1, 0}), new Pair("type", new int[]{4, 1}));

    public final static class OutboxSchemaCompanion {
        public OutboxSchemaCompanion(DefaultConstructorMarker marker) {}
    }
}
