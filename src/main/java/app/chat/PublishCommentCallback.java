/*
 * Handles the reply to publishing a comment. The values come from CommentStore.parseComments. On
 * success the target's counter is bumped, the listeners are notified and the callback gets the
 * first value as a Long.
 */
package app.chat;

import kotlin.jvm.internal.Lambda;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

/**
 * Reports the first parsed value, or -1 for a null or empty result.
 */
public final class PublishCommentCallback extends Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final kotlin.jvm.functions.Function1 callback;
    /**
     * 0 means targetId is a FlowStore entry; any other value means a CommentStore entry.
     */
    public final int kind;
    /**
     * Id of the entry whose counter is bumped after a successful publish.
     */
    public final long targetId;

    public PublishCommentCallback(kotlin.jvm.functions.Function1 callback, int kind, long targetId) {
        super(1);
        this.callback = callback;
        this.kind = kind;
        this.targetId = targetId;
    }

    @Override
    public kotlin.Unit invoke(Object o) {
        JSONObject json = (JSONObject) o;
        // Both outcomes reach the callback as a Long: -1 here, or the first parsed value
        // otherwise.
        Long failure = Long.valueOf(-1L);
        long firstValue;
        if (json == null) {
            this.callback.invoke(failure);
        } else {
            // Only the first value is reported, and any further values are ignored.
            Collection values = CommentStore.parseComments(json);
            if (values.isEmpty()) {
                this.callback.invoke(failure);
            } else {
                // Kind 0 bumps the "comment" counter in FlowStore, and any other kind bumps
                // "count" in CommentStore.
                boolean isFlow = kind == 0;

                // Requires parseComments to return an ArrayList of numbers, or these casts throw.
                firstValue = ((Number) ((ArrayList) values).get(0)).longValue();
                if (isFlow) {
                    FlowStore.bumpCount(targetId, "comment");
                } else {
                    CommentStore.bumpCount(targetId, "count");
                }
                // Listeners are notified after the count changes and before the callback runs.
                ListenerRegistry.notifyListeners();
                this.callback.invoke(firstValue);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
