/*
 * Relays an upload's result code and returned digest to UploadResultAction by posting it through
 * AppContext.instance.post.
 */
package app.home.photo;

import app.localdb.AppContext;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class UploadCallback extends Lambda<Unit> implements Function2<Integer, String, Unit> {
    public final PhotoUploadHandler owner;

    public UploadCallback(PhotoUploadHandler owner) {
        super(2);
        this.owner = owner;
    }

    @Override
    public Unit invoke(Integer code, String md5) {
        // Unboxing throws NullPointerException if code is null.
        final int resultCode = code;
        Intrinsics.checkNotNullParameter(md5, "file");
        AppContext.instance.post(new UploadResultAction(this, resultCode, md5));
        return Unit.INSTANCE;
    }
}
