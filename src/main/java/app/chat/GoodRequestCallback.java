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

        if (json == null) {
            this.callback.invoke((Object) (-1));
        } else {
            int optInt = json.optInt("code", -1);
            if (optInt == 0) {
                if (Intrinsics.areEqual(this.action, "good")) {
                    if (this.type == 0) {
                        Map<String, String> map = FlowStore.flows.get(this.itemId);
                        if (map != null) {
                            map.put("is_good", "1");
                        }
                        FlowStore.bumpCount(this.itemId, "good");
                    } else {
                        Map<String, String> map2 = CommentStore.comments.get(this.itemId);
                        if (map2 != null) {
                            map2.put("is_good", "1");
                        }
                        CommentStore.bumpCount(this.itemId, "good");
                    }
                } else {
                    if (this.type == 0) {
                        Map<String, String> map3 = FlowStore.flows.get(this.itemId);
                        if (map3 != null) {
                            map3.put("is_good", "0");
                        }
                        long itemId = this.itemId;
                        FlowStore.flowIds.add(itemId);
                        Map<String, String> map4 = FlowStore.flows.get(itemId);
                        if (map4 != null) {
                            Map<String, String> map5 = FlowStore.flows.get(itemId);
                            String str = map5 != null ? map5.get("good") : null;
                            int count = str != null ? Integer.parseInt(str) : 0;
                            map4.put("good", String.valueOf(Math.max(count - 1, 0)));
                        }
                    } else {
                        Map<String, String> map6 = CommentStore.comments.get(this.itemId);
                        if (map6 != null) {
                            map6.put("is_good", "0");
                        }
                        long itemId = this.itemId;
                        CommentStore.commentIds.add(itemId);
                        Map<String, String> map7 = CommentStore.comments.get(itemId);
                        if (map7 != null) {
                            Map<String, String> map8 = CommentStore.comments.get(itemId);
                            String str = map8 != null ? map8.get("good") : null;
                            int count = str != null ? Integer.parseInt(str) : 0;
                            map7.put("good", String.valueOf(Math.max(count - 1, 0)));
                        }
                    }
                }
                ListenerRegistry.notifyListeners();
            }
            this.callback.invoke((Object) optInt);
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
