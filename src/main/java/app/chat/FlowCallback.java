package app.chat;

import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import java.util.Collection;

import org.json.JSONObject;

public final class FlowCallback extends Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final kotlin.jvm.functions.Function1 callback;

    public FlowCallback(kotlin.jvm.functions.Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public kotlin.Unit invoke(Object o) {
        JSONObject json = (JSONObject) o;
        kotlin.jvm.functions.Function1 target;
        // A null JSON yields the shared empty collection, so the callback always receives a value
        // and never null.
        if (json == null) {
            Collection empty = CollectionsKt.emptyList();
            target = this.callback;
            target.invoke(empty);
        } else {
            target = this.callback;
            target.invoke(FlowStore.parseFlow(json));
        }
        return kotlin.Unit.INSTANCE;
    }
}
