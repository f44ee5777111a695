package app.video.view;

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
import support.collections.h_2;
import support.collections.i_2;

import okhttp3.RequestBody;

/**
 * Popup that plays a video through a mask. The mask is the image fetched by the given key.
 */
public final class ImageVideoViewer extends BasePopup {
    public TexturePlayer videoView;

    /**
     * Receives the mask bitmap, applies it to the player and then asks the
     * server for the URL of the video with the given md5.
     */
    public static final class MaskCallback extends i_2 implements Function1 {
        public final ImageVideoViewer viewer;
        public final String video;

        public MaskCallback(ImageVideoViewer viewer, String str) {
            super(1);
            this.viewer = viewer;
            this.video = str;
        }

        @Override
        public Object invoke(Object obj) {
            Bitmap bitmap = (Bitmap) obj;
            if (bitmap != null) {
                // The player is looked up only once the mask arrives, so videoView stays null
                // until then.
                View findViewById = this.viewer.view.findViewById(ViewIds.video_view);
                h_2.a((Object) findViewById, "view.findViewById(R.id.video_view)");
                this.viewer.videoView = (TexturePlayer) findViewById;
                TexturePlayer texturePlayer = this.viewer.videoView;
                if (texturePlayer != null) {
                    texturePlayer.setMask(bitmap);
                    String md5 = this.video;
                    VideoUrlLoader loader = new VideoUrlLoader(this);
                    if (md5 == null) {
                        h_2.a("md5");
                        throw null;
                    }
                    if (!i.q.g.b((CharSequence) md5)) {
                        Net.FormBuilder form = new Net.FormBuilder();
                        form.add("md5", md5);
                        form.add("video", "1");
                        RequestBody body = form.build();
                        Net.Http net = Net.http;
                        StringBuilder builder = new StringBuilder();
                        builder.append(Net.baseUrl);
                        builder.append("/image?method=url");
                        // The reply goes to CacheUrlCallback, which wraps the loader that sets the
                        // player's video path.
                        net.enqueueJson(builder.toString(), body, new CacheUrlCallback(loader));
                    }
                    // Returns before any URL arrives; playback begins later, in VideoUrlLoader.
                    return kotlin.Unit.INSTANCE;
                }
                h_2.b("video_view");
                throw null;
            }
            h_2.a("bitmap");
            throw null;
        }
    }

    /**
     * Each argument must be non-null; a null one throws once the base popup is built.
     */
    public ImageVideoViewer(Object parent, SwipeCloseActivity swipeCloseActivity, String video, String image) {
        super(parent, swipeCloseActivity, LayoutRes.ui_video_viewer);
        if (parent == null) {
            h_2.a("parent");
            throw null;
        } else if (swipeCloseActivity == null) {
            h_2.a("context");
            throw null;
        } else if (video == null) {
            h_2.a("video");
            throw null;
        } else if (image == null) {
            h_2.a("image");
            throw null;
        } else if (!this.hasParentPopup) {
            ImageCache.loader.get(this, new MaskCallback(this, video), image, 2);
            this.show();
        }
    }
}
