/*
 * Callback that discards every outcome; unlike one that closes the response body, onResponse
 * leaves the response untouched after its null checks.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;

// Callback that ignores both the response and any failure.
public final class NoopCallback implements okhttp3.Callback {
    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(e, "e");
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
    }
}
