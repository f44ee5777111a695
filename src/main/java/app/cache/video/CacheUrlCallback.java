package app.cache.video;

import app.localdb.AppContext;

import kotlin.jvm.functions.Function1;
import support.collections.h_2;
import support.collections.i_2;
import i.q.g;

import org.json.JSONObject;

public final class CacheUrlCallback extends i_2 implements Function1 {
    public final Function1 callback;

    public CacheUrlCallback(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    // Passes a non-blank "url" from a successful response (code 0) to the callback.
    @Override
    public Object invoke(Object result) {
        JSONObject json = (JSONObject) result;
        if (json != null) {
            // A missing code defaults to -1. Any result other than code 0 is dropped, so the
            // callback never sees a failure.
            int optInt = json.optInt("code", -1);
            String optString = json.optString("url");
            if (optInt == 0) {
                h_2.a((Object) optString, "url");
                if (!g.b((CharSequence) optString)) {
                    // Delivery is posted to AppContext.worker instead of being invoked inline.
                    AppContext.worker.post(new NotifyUrlAction(this, optString));
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
