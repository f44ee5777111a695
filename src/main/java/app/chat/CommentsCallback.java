/*
 * Adapts a comments JSON answer for a typed callback: CommentStore.parseComments turns the JSON
 * into the value passed on, once per invoke.
 */
package app.chat;

import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

import org.json.JSONObject;

public final class CommentsCallback extends Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final kotlin.jvm.functions.Function1 callback;

    public CommentsCallback(kotlin.jvm.functions.Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public kotlin.Unit invoke(Object o) {
        // Any non-null argument that is not a JSONObject makes this cast throw ClassCastException
        // before the callback runs.
        JSONObject json = (JSONObject) o;
        // A null JSON still reaches the callback, with the shared empty collection instead of
        // null, so callers always get a collection.
        if (json == null) {
            this.callback.invoke(CollectionsKt.emptyList());
        } else {
            this.callback.invoke(CommentStore.parseComments(json));
        }
        return kotlin.Unit.INSTANCE;
    }
}
