/*
 * Receives the result code and digest of a profile picture upload and posts a
 * ProfileUploadResultAction carrying both, so the list change happens in that posted action.
 */
package app.home.photo;

import app.localdb.AppContext;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ProfileUploadCallback extends Lambda<Unit> implements Function2<Integer, String, Unit> {
    public final ProfileUploadHandler owner;

    public ProfileUploadCallback(ProfileUploadHandler owner) {
        super(2);
        this.owner = owner;
    }

    @Override
    public Unit invoke(Integer code, String md5) {
        // Unboxing throws NullPointerException if code is null.
        final int resultCode = code;
        Intrinsics.checkNotNullParameter(md5, "file");
        // change front view
        AppContext.instance.post(new ProfileUploadResultAction(this, resultCode, md5));
        return Unit.INSTANCE;
    }
}
