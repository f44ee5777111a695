package app.cache.video;

import i.m.b.l;
import support.collections.h_2;
import support.collections.i_2;

/**
 * Runs on AppContext.worker and hands the url to the owner's callback there, not on the thread
 * that received the response.
 */
public final class NotifyUrlAction extends i_2 implements i.m.b.a {
    public final CacheUrlCallback owner;
    public final String url;

    public NotifyUrlAction(CacheUrlCallback owner, String url) {
        super(0);
        this.owner = owner;
        this.url = url;
    }

    @Override
    public Object a() {
        l callback;
        callback = this.owner.callback;
        String str = this.url;
        h_2.a((Object) str, "url");
        callback.a(str);
        return i.i_2.a;
    }
}
