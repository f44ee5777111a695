/*
 * Handles the JSON reply that maps an image key to a download URL. If "code" is 0 and "url" is not
 * blank, it starts the download for this key through the shared loader. Otherwise it posts a
 * ClearCallbacksAction built with this handler: 0 means no reply arrived, and 1 means a failed
 * code or a blank URL.
 */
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
            // A missing code reads as -1 and therefore takes the failure path.
            int code = json.optInt("code", -1);
            String url = json.optString("url");
            if (code != 0) {
                AppContext.instance.post(new ClearCallbacksAction(1, this));
            } else {
                Intrinsics.checkExpressionValueIsNotNull(url, "url");
                if (!StringsKt.isBlank(url)) {
                    // The early return skips the failure post below, so a successful reply posts
                    // nothing here.
                    ImageCache.loader.download(url, this.key);
                    return Unit.INSTANCE;
                }
                AppContext.instance.post(new ClearCallbacksAction(1, this));
            }
        }
        return Unit.INSTANCE;
    }

    public UrlResponseHandler(String key) {
        super(1);
        this.key = key;
    }

    public final String key;
}
