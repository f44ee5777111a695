/*
 * Popup that plays a video behind a mask image. The constructor loads the image through
 * ImageCache. MaskCallback then binds the player view, applies the bitmap as its mask and posts
 * the video md5 to the server's url method. The reply passes through CacheUrlCallback to
 * VideoUrlLoader, which sets the returned URL as the player's video path.
 */
package app.video.view;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Lambda;
import android.graphics.Bitmap;
import android.view.View;

import app.animation.LayoutRes;
import app.animation.ViewIds;
import app.cache.video.CacheUrlCallback;
import app.chat.ImageCache;
import app.datepicker.BasePopup;
import app.imageviewer.SwipeCloseActivity;

import com.evroro.model.Net;
import com.evroro.ui.video.player.TexturePlayer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.RequestBody;

public final class ImageVideoViewer extends BasePopup {
    /**
     * Stays null until the mask bitmap arrives.
     */
    public TexturePlayer videoView;

    /**
     * Receives the mask bitmap, applies it to the player and then asks the
     * server for the URL of the video with the given md5.
     */
    public static final class MaskCallback extends Lambda implements Function1 {
        public final ImageVideoViewer viewer;
        public final String video;

        public MaskCallback(ImageVideoViewer viewer, String video) {
            // Arity 1: it is invoked with the loaded Bitmap.
            super(1);
            this.viewer = viewer;
            this.video = video;
        }

        @Override
        public Object invoke(Object obj) {
            Bitmap bitmap = (Bitmap) obj;
            if (bitmap != null) {
                View found = this.viewer.view.findViewById(ViewIds.video_view);
                Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.video_view)");
                // Binding the player here, before the request is sent, lets VideoUrlLoader find it
                // when the URL reply arrives.
                this.viewer.videoView = (TexturePlayer) found;
                TexturePlayer texturePlayer = this.viewer.videoView;
                if (texturePlayer != null) {
                    texturePlayer.setMask(bitmap);
                    String md5 = this.video;
                    // The loader keeps this callback so it can reach the viewer's player.
                    VideoUrlLoader loader = new VideoUrlLoader(this);
                    Intrinsics.checkNotNullParameter(md5, "md5");
                    // A blank md5 sends no request, which leaves the player with its mask and no
                    // video.
                    if (!StringsKt.isBlank(md5)) {
                        Net.FormBuilder form = new Net.FormBuilder();
                        form.add("md5", md5);
                        form.add("video", "1");
                        RequestBody body = form.build();
                        Net.Http net = Net.http;
                        StringBuilder builder = new StringBuilder();
                        builder.append(Net.baseUrl);
                        builder.append("/image?method=url");
                        // The endpoint is the base URL plus /image?method=url, and the callback is
                        // handed the loader, which receives the URL.
                        net.enqueueJson(builder.toString(), body, new CacheUrlCallback(loader));
                    }
                    return kotlin.Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("video_view");
                throw null;
            }
            // A null bitmap ends in a NullPointerException.
            throw new NullPointerException("Parameter specified as non-null is null: parameter bitmap");
        }
    }

    public ImageVideoViewer(Object parent, SwipeCloseActivity swipeCloseActivity, String video, String image) {
        super(parent, swipeCloseActivity, LayoutRes.ui_video_viewer);
        if (parent == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter parent");
        } else if (swipeCloseActivity == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter context");
        } else if (video == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter video");
        } else if (image == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter image");
        } else if (!this.hasParentPopup) {
            ImageCache.loader.get(this, new MaskCallback(this, video), image, 2);
            this.show();
        }
    }
}
