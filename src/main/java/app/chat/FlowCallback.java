/*
 * Adapts a flow-list JSON answer: FlowStore.parseFlow turns it into the value passed to callback,
 * which is invoked once per answer.
 */
package app.chat;

import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

import org.json.JSONObject;

public final class FlowCallback extends Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final kotlin.jvm.functions.Function1 callback;

    public FlowCallback(kotlin.jvm.functions.Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public kotlin.Unit invoke(Object o) {
        // A non-null argument that is not a JSONObject throws ClassCastException here and the
        // callback is skipped.
        JSONObject json = (JSONObject) o;
        // A null JSON yields the shared empty collection, so the callback always receives a value
        // and never null.
        if (json == null) {
            this.callback.invoke(CollectionsKt.emptyList());
        } else {
            this.callback.invoke(FlowStore.parseFlow(json));
        }
        return kotlin.Unit.INSTANCE;
    }
}
