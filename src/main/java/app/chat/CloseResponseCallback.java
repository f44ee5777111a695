/*
 * Callback for requests whose result is not needed: a response only has its body closed, which
 * frees the connection, and a failure does nothing after the null checks.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;

// Closes the response body without reading it.
public final class CloseResponseCallback implements okhttp3.Callback {

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        okhttp3.ResponseBody body = response.body();
        // body() can be null, and then there is nothing to close.
        if (body != null) {
            body.close();
        }
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException error) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(error, "e");
    }
}
