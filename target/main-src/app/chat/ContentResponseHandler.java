package app.chat;

import i.i_2;
import i.m.b.l;
import support.collections.h_2;
import i.q.g;

import org.json.JSONObject;

public final class ContentResponseHandler extends i.m.c.i_2 implements l {
    @Override
    public Object a(Object obj) {
        JSONObject json = (JSONObject) obj;

        if (json == null) {
            this.callback.a(null);
        } else {
            int optInt = json.optInt("code", -1);
            String optString = json.optString("content");
            if (optInt != 0) {
                this.callback.a(null);
            } else {
                h_2.a((Object) optString, "content");
                if (!g.b((CharSequence) optString)) {
                    this.callback.a((Object) optString);
                    return i_2.a;
                }
                this.callback.a(null);
            }
        }
        return i_2.a;
    }

    public ContentResponseHandler(l callback) {
        super(1);
        this.callback = callback;
    }

    public final l callback;
}
