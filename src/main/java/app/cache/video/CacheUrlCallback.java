package app.cache.video;

import kotlin.jvm.internal.Lambda;
import app.localdb.AppContext;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class CacheUrlCallback extends Lambda implements Function1 {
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
            int code = json.optInt("code", -1);
            String url = json.optString("url");
            if (code == 0) {
                Intrinsics.checkExpressionValueIsNotNull(url, "url");
                if (!StringsKt.isBlank(url)) {
                    // Delivery is posted to AppContext.instance instead of being invoked inline.
                    AppContext.instance.post(new NotifyUrlAction(this, url));
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
