/*
 * Receives the video URL resolved by the server and sets it as the video path of the player that
 * MaskCallback bound on its viewer.
 */
package app.video.view;

import kotlin.jvm.internal.Lambda;
import app.video.view.ImageVideoViewer.MaskCallback;

import com.evroro.ui.video.player.TexturePlayer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class VideoUrlLoader extends Lambda implements Function1 {
    public final MaskCallback callback;

    public VideoUrlLoader(MaskCallback callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object result) {
        String url = (String) result;
        if (url != null) {
            // A player that was never bound ends in an uninitialized-property exception.
            TexturePlayer texturePlayer = this.callback.viewer.videoView;
            if (texturePlayer != null) {
                TexturePlayer.setVideoPath(texturePlayer, url, null, 2);
                return kotlin.Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("video_view");
            throw null;
        }
        // A null URL ends in a NullPointerException.
        throw new NullPointerException("Parameter specified as non-null is null: parameter url");
    }
}
