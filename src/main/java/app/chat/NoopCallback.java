package app.chat;

import java.io.IOException;

// Callback that ignores both the response and any failure.
public final class NoopCallback implements okhttp3.Callback {
    /**
     * Nothing beyond the null guards runs here, so the failure is dropped and never reported.
     */
    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        if (call == null) i.m.c.h_2.a("call");
        if (e == null) i.m.c.h_2.a("e");
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        if (call == null) i.m.c.h_2.a("call");
        if (response == null) i.m.c.h_2.a("response");
    }
}
