/*
 * Applies the answer to a like ("good") or unlike request on one flow or comment and reports the
 * outcome. type 0 addresses FlowStore and any other type addresses CommentStore. Action "good"
 * sets is_good to "1" and raises the count through bumpCount; any other action sets it to "0" and
 * lowers the good count. Listeners are notified after the store changes and before callback
 * receives the code.
 */
package app.chat;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import org.json.JSONObject;

public final class GoodRequestCallback extends Lambda implements Function1 {
    @Override
    public Object invoke(Object obj) {
        JSONObject json = (JSONObject) obj;

        // No answer at all is reported as -1, the same value a missing code yields below.
        if (json == null) {
            this.callback.invoke(-1);
        } else {
            // A non-zero code skips all store changes but is still passed to callback unchanged,
            // e.g. 3.
            int code = json.optInt("code", -1);
            if (code == 0) {
                if (Intrinsics.areEqual(this.action, "good")) {
                    if (this.type == 0) {
                        // A flow or comment not held in the store gets no is_good mark, but its
                        // count step still runs.
                        Map<String, String> flow = FlowStore.flows.get(this.itemId);
                        if (flow != null) {
                            flow.put("is_good", "1");
                        }
                        FlowStore.bumpCount(this.itemId, "good");
                    } else {
                        Map<String, String> comment = CommentStore.comments.get(this.itemId);
                        if (comment != null) {
                            comment.put("is_good", "1");
                        }
                        CommentStore.bumpCount(this.itemId, "good");
                    }
                } else {
                    if (this.type == 0) {
                        Map<String, String> flow = FlowStore.flows.get(this.itemId);
                        if (flow != null) {
                            flow.put("is_good", "0");
                        }
                        long itemId = this.itemId;
                        FlowStore.flowIds.add(itemId);
                        Map<String, String> stored = FlowStore.flows.get(itemId);
                        if (stored != null) {
                            Map<String, String> current = FlowStore.flows.get(itemId);
                            String good = current != null ? current.get("good") : null;
                            int count = good != null ? Integer.parseInt(good) : 0;
                            // Example: a "good" of "3" becomes "2", while "0" or a missing value
                            // stays at "0" because the result never drops below zero; non-numeric
                            // text makes parseInt throw NumberFormatException.
                            stored.put("good", String.valueOf(Math.max(count - 1, 0)));
                        }
                    } else {
                        Map<String, String> comment = CommentStore.comments.get(this.itemId);
                        if (comment != null) {
                            comment.put("is_good", "0");
                        }
                        long itemId = this.itemId;
                        CommentStore.commentIds.add(itemId);
                        Map<String, String> stored = CommentStore.comments.get(itemId);
                        if (stored != null) {
                            Map<String, String> current = CommentStore.comments.get(itemId);
                            String good = current != null ? current.get("good") : null;
                            int count = good != null ? Integer.parseInt(good) : 0;
                            stored.put("good", String.valueOf(Math.max(count - 1, 0)));
                        }
                    }
                }
                ListenerRegistry.notifyListeners();
            }
            this.callback.invoke(code);
        }
        return Unit.INSTANCE;
    }

    public GoodRequestCallback(Function1 callback, String action, int type, long itemId) {
        super(1);
        this.callback = callback;
        this.action = action;
        this.type = type;
        this.itemId = itemId;
    }

    public final Function1 callback;
    public final String action;
    public final int type;
    public final long itemId;
}
