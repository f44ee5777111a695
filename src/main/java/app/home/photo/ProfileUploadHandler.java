package app.home.photo;

import android.graphics.Bitmap;

import app.chat.PhotoResultCallback;
import app.localdb.AppContext;

import com.alipay.sdk.app.PayResultActivity;
import com.evroro.home.photo.MainActivity;
import com.evroro.model.Net;

import support.collections.h_2;
import i.q.g;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Handles a new profile bitmap. It compresses the bitmap and uploads only when the digest differs
 * from md5, the value given at construction.
 */
public final class ProfileUploadHandler extends Lambda<Unit> implements Function1<Bitmap, Unit> {
    public final MainActivity activity;
    public final String md5;

    public ProfileUploadHandler(MainActivity activity, String md5) {
        super(1);
        this.activity = activity;
        this.md5 = md5;
    }

    @Override
    public Unit invoke(Bitmap p1) {
        final Bitmap bt = p1;
        if (bt == null) {
            h_2.a("bt");
            throw null;
        }
        byte[] bytes = AppContext.instance.compress(bt);
        // The digest covers the compressed bytes. When it matches md5, the call does nothing and
        // shows no toast.
        String digest = PayResultActivity.b.a(bytes, 0, 1);
        // check duplication
        if (!g.a(digest, md5, false, 2)) {
            ProfileUploadCallback callback = new ProfileUploadCallback(this);
            if (bytes == null) {
                h_2.a("file");
                throw null;
            }
            Net.MultipartBuilder builder = new Net.MultipartBuilder();
            builder.addFile("file", bytes, "image/jpg");
            Net.http.enqueueJson(Net.baseUrl + "/photo?method=profile", builder.build(),
                    new PhotoResultCallback(callback, bytes)
            );
        }
        return Unit.INSTANCE;
    }
}
