/*
 * Compresses a picked bitmap, hashes the bytes with Md5.hex and skips the upload if an entry in
 * the adapter list already contains that digest. Otherwise it sends the bytes as a multipart file
 * to method=add. PhotoNameCallback reports back to an UploadCallback, which posts an
 * UploadResultAction that appends the new entry.
 */
package app.home.photo;

import com.evroro.model.Md5;
import android.graphics.Bitmap;

import app.chat.PhotoNameCallback;
import app.localdb.AppContext;

import com.evroro.home.photo.MainActivity;
import com.evroro.model.Net;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class PhotoUploadHandler extends Lambda<Unit> implements Function3<Bitmap, String, Boolean, Unit> {
    public final MainActivity activity;

    public PhotoUploadHandler(MainActivity activity) {
        super(3);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Bitmap bitmap, String key, Boolean p3) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(key, "<anonymous parameter 1>");
        final byte[] bytes = AppContext.compress(bitmap);
        // The digest is taken from the compressed bytes, so the same image only matches if it
        // compresses to identical bytes.
        String digest = Md5.hex(bytes);
        // check duplication
        boolean match = false;
        // Case-sensitive substring test against every list entry; the first hit shows a toast,
        // stops the scan and blocks the upload.
        for (String photo : activity.adapter.photos) {
            if (StringsKt.contains(photo, digest, false)) {
                AppContext.showToast("已经存在了");
                match = true;break;
            }
        }
        if (!match) {
            UploadCallback callback = new UploadCallback(this);
            Intrinsics.checkNotNullParameter(bytes, "file");
            Net.MultipartBuilder builder = new Net.MultipartBuilder();
            builder.addFile("file", bytes, "image/jpg");
            // The same bytes that were hashed are uploaded and also given to PhotoNameCallback.
            Net.http.enqueueJson(Net.baseUrl + "/photo?method=add", builder.build(),
                    new PhotoNameCallback(callback, bytes)
            );
        }
        return Unit.INSTANCE;
    }
}
