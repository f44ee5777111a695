package app.chat;

import java.io.IOException;

// Closes the response body without reading it.
public final class CloseResponseCallback implements j.g {

    @Override
    public void a(j.f call, j.f0 response) {
        if (call == null) {
            i.m.c.h_2.a("call");
        }
        if (response == null) {
            i.m.c.h_2.a("response");
        }
        // The body may be absent. Closing it unread releases the response without consuming its
        // content.
        j.h0 body = response.h;
        if (body != null) {
            body.close();
        }
    }

    /**
     * Failures are ignored once the guards pass.
     */
    @Override
    public void a(j.f call, IOException error) {
        if (call == null) {
            i.m.c.h_2.a("call");
        }
        if (error == null) {
            i.m.c.h_2.a("e");
        }
    }
}
