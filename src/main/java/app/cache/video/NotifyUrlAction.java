package app.cache.video;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs on AppContext.instance and hands the url to the owner's callback there, not on the thread
 * that received the response.
 */
public final class NotifyUrlAction extends Lambda implements kotlin.jvm.functions.Function0 {
    public final CacheUrlCallback owner;
    public final String url;

    public NotifyUrlAction(CacheUrlCallback owner, String url) {
        super(0);
        this.owner = owner;
        this.url = url;
    }

    @Override
    public Object invoke() {
        Function1 callback = this.owner.callback;
        Intrinsics.checkExpressionValueIsNotNull(this.url, "url");
        callback.invoke(this.url);
        return kotlin.Unit.INSTANCE;
    }
}
