package app.chat;

import com.evroro.model.Net;

import i.m.b.l;
import support.collections.h_2;

public final class LikeRequest {
    public static final void sendGoodRequest(String method, long itemId, int type, l<? super Integer, i.i_2> completion) {
        if (method == null) {
            h_2.a("method");
            throw null;
        }
        if (completion == null) {
            h_2.a("completion");
            throw null;
        }
        Net.FormBuilder builder = new Net.FormBuilder();
        builder.add("method", method);
        builder.add("tid", String.valueOf(itemId));
        builder.add("type", String.valueOf(type));
        Net.http.enqueueJson(Net.baseUrl + "/good", builder.build(), new LikeCallback2(completion, method, type, itemId));
    }
}
