package app.chat;

import java.io.IOException;

// Callback that ignores both the response and any failure.
public final class NoopCallback implements j.g {
    /**
     * Nothing beyond the null guards runs here, so the failure is dropped and never reported.
     */
    @Override
    public void a(j.f call, IOException e) {
        if (call == null) i.m.c.h_2.a("call");
        if (e == null) i.m.c.h_2.a("e");
    }

    @Override
    public void a(j.f call, j.f0 response) {
        if (call == null) i.m.c.h_2.a("call");
        if (response == null) i.m.c.h_2.a("response");
    }
}
