package app.chat;

import kotlin.jvm.internal.Lambda;
import app.localdb.AppContext;
import unnamed.ClearCallbacksAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class UrlResponseHandler extends Lambda implements Function1 {
    @Override
    public Object invoke(Object obj) {
        JSONObject json = (JSONObject) obj;

        if (json == null) {
            AppContext.instance.post(new ClearCallbacksAction(0, this));
        } else {
            int optInt = json.optInt("code", -1);
            String optString = json.optString("url");
            if (optInt != 0) {
                AppContext.instance.post(new ClearCallbacksAction(1, this));
            } else {
                Intrinsics.checkExpressionValueIsNotNull(optString, "url");
                if (!StringsKt.isBlank(optString)) {
                    ImageCache.loader.download(optString, this.url);
                    return Unit.INSTANCE;
                }
                AppContext.instance.post(new ClearCallbacksAction(1, this));
            }
        }
        return Unit.INSTANCE;
    }

    public UrlResponseHandler(String url) {
        super(1);
        this.url = url;
    }

    public final String url;
}
