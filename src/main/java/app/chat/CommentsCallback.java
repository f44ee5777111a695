package app.chat;

import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import java.util.Collection;

import org.json.JSONObject;

public final class CommentsCallback extends Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final kotlin.jvm.functions.Function1 callback;

    public CommentsCallback(kotlin.jvm.functions.Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public kotlin.Unit invoke(Object o) {
        JSONObject json = (JSONObject) o;
        kotlin.jvm.functions.Function1 target;
        // A null JSON still reaches the callback, with the shared empty collection instead of
        // null, so callers always get a collection.
        if (json == null) {
            target = this.callback;
            Collection empty = CollectionsKt.emptyList();

            target.invoke(empty);
        } else {
            target = this.callback;
            target.invoke(CommentStore.parseComments(json));
        }
        return kotlin.Unit.INSTANCE;
    }
}
