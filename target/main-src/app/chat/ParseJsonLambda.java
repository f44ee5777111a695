package app.chat;

import java.util.Collection;

import org.json.JSONObject;

public final class ParseJsonLambda extends i.m.c.i_2 implements i.m.b.l {
    public final i.m.b.l callback;

    public ParseJsonLambda(i.m.b.l callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object a(Object o) {
        JSONObject json = (JSONObject) o;
        i.m.b.l target;
        // A null JSON still reaches the callback, with the shared empty collection instead of
        // null, so callers always get a collection.
        if (json == null) {
            target = this.callback;
            Collection empty = i.j.h_2.b;

            target.a(empty);
        } else {
            target = this.callback;
            target.a(CommentStore.parseComments(json));
        }
        return i.i_2.a;
    }
}
