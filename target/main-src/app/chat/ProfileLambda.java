package app.chat;

import java.util.Collection;

import org.json.JSONObject;

public final class ProfileLambda extends i.m.c.i_2 implements i.m.b.l {
    public final i.m.b.l callback;

    public ProfileLambda(i.m.b.l callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object a(Object o) {
        JSONObject json = (JSONObject) o;
        i.m.b.l target;
        // A null JSON yields the shared empty collection, so the callback always receives a value
        // and never null.
        if (json == null) {
            Collection empty = i.j.h_2.b;
            target = this.callback;
            target.a(empty);
        } else {
            target = this.callback;
            target.a(FlowStore.parseFlow(json));
        }
        return i.i_2.a;
    }
}
