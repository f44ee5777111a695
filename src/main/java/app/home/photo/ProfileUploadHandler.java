/*
 * Uploads a new profile picture unless it matches the current one. The bitmap is compressed and
 * hashed, and its digest is compared with the md5 given at construction. Only when they differ are
 * the bytes sent as a multipart file to method=profile. The result then goes through
 * PhotoResultCallback, ProfileUploadCallback and ProfileUploadResultAction, which replaces the
 * first list entry.
 */
package app.home.photo;

import com.evroro.model.Md5;
import android.graphics.Bitmap;

import app.chat.PhotoResultCallback;
import app.localdb.AppContext;

import com.evroro.home.photo.MainActivity;
import com.evroro.model.Net;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProfileUploadHandler extends Lambda<Unit> implements Function1<Bitmap, Unit> {
    public final MainActivity activity;
    /**
     * Digest of the current profile picture, used only to skip re-uploading the same image.
     */
    public final String md5;

    public ProfileUploadHandler(MainActivity activity, String md5) {
        super(1);
        this.activity = activity;
        this.md5 = md5;
    }

    @Override
    public Unit invoke(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bt");
        byte[] bytes = AppContext.compress(bitmap);
        String digest = Md5.hex(bytes);
        // check duplication
        if (!StringsKt.contains(digest, md5, false)) {
            ProfileUploadCallback callback = new ProfileUploadCallback(this);
            Intrinsics.checkNotNullParameter(bytes, "file");
            Net.MultipartBuilder builder = new Net.MultipartBuilder();
            builder.addFile("file", bytes, "image/jpg");
            Net.http.enqueueJson(Net.baseUrl + "/photo?method=profile", builder.build(),
                    new PhotoResultCallback(callback, bytes)
            );
        }
        return Unit.INSTANCE;
    }
}
