package app.home.photo;

import android.graphics.Bitmap;

import app.chat.PhotoNameCallback;
import app.localdb.AppContext;

import com.alipay.sdk.app.PayResultActivity;
import com.evroro.home.photo.MainActivity;
import com.evroro.model.Net;

import support.collections.h_2;
import i.q.g;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Handles a picked bitmap for the gallery. It compresses the bitmap, skips the upload when any
 * listed photo matches the digest, and otherwise sends the bytes as a multipart file.
 */
public final class PhotoUploadHandler extends Lambda<Unit> implements Function3<Bitmap, String, Boolean, Unit> {
    public final MainActivity activity;

    public PhotoUploadHandler(MainActivity activity) {
        super(3);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Bitmap p1, String p2, Boolean p3) {
        final Bitmap bng = p1;
        if (bng == null) {
            h_2.a("bitmap");
            throw null;
        }
        if (p2 == null) {
            h_2.a("<anonymous parameter 1>");
            throw null;
        }
        // The digest is taken over the compressed bytes, which are exactly the bytes that get
        // uploaded.
        final byte[] bytes = AppContext.instance.compress(bng);
        String digest = PayResultActivity.b.a(bytes, 0, 1);
        // check duplication
        boolean match = false;
        // The loop stops at the first match, so the toast is shown at most once and nothing is
        // sent.
        for (String photo : activity.adapter.photos) {
            if (g.a(photo, digest, false, 2)) {
                AppContext.showToast("已经存在了");
                match = true;break;
            }
        }
        if (!match) {
            UploadCallback callback = new UploadCallback(this);
            if (bytes == null) {
                h_2.a("file");
                throw null;
            }
            Net.MultipartBuilder builder = new Net.MultipartBuilder();
            builder.addFile("file", bytes, "image/jpg");
            Net.http.enqueueJson(Net.baseUrl + "/photo?method=add", builder.build(),
                    new PhotoNameCallback(callback, bytes)
            );
        }
        return Unit.INSTANCE;
    }
}
