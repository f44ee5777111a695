/*
 * Posts a form to the server's /good endpoint carrying the method, the item id as "tid", and the
 * type. The JSON reply goes to a GoodRequestCallback, which is built with the completion and the
 * same request values.
 */
package app.chat;

import com.evroro.model.Net;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LikeRequest {
    public static final void sendGoodRequest(String method, long itemId, int type, Function1<? super Integer, kotlin.Unit> completion) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(completion, "completion");
        Net.FormBuilder builder = new Net.FormBuilder();
        builder.add("method", method);
        builder.add("tid", String.valueOf(itemId));
        builder.add("type", String.valueOf(type));
        Net.http.enqueueJson(Net.baseUrl + "/good", builder.build(), new GoodRequestCallback(completion, method, type, itemId));
    }
}
