package app.home.photo;

import app.localdb.AppContext;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the network result (code and md5) on as an UploadResultAction through
 * AppContext.instance. A null md5 is rejected for every code, failures included.
 */
public final class UploadCallback extends Lambda<Unit> implements Function2<Integer, String, Unit> {
    public final PhotoUploadHandler owner;

    public UploadCallback(PhotoUploadHandler host) {
        super(2);
        this.owner = host;
    }

    @Override
    public Unit invoke(Integer p1, String p2) {
        // A null code throws NullPointerException on unboxing.
        final int resultCode = p1;
        final String md5 = p2;
        Intrinsics.checkNotNullParameter(md5, "file");
        AppContext.instance. post(new UploadResultAction(this, resultCode, md5));
        return Unit.INSTANCE;
    }
}
