package app.video.view;

import app.video.view.ImageVideoViewer.MaskCallback;

import com.evroro.ui.video.player.TexturePlayer;

import kotlin.jvm.functions.Function1;
import support.collections.h_2;
import support.collections.i_2;

public final class VideoUrlLoader extends i_2 implements Function1 {
    public final MaskCallback callback;

    public VideoUrlLoader(MaskCallback ratchetCallback) {
        super(1);
        this.callback = ratchetCallback;
    }

    /**
     * Receives the URL fetched for the mask callback and sets it as the viewer player's video
     * path. A null URL, or a player not yet found, throws.
     */
    @Override
    public Object invoke(Object obj) {
        String str = (String) obj;
        if (str != null) {
            TexturePlayer texturePlayer = this.callback.viewer.videoView;
            if (texturePlayer != null) {
                TexturePlayer.setVideoPath(texturePlayer, str, null, 2);
                return kotlin.Unit.INSTANCE;
            }
            h_2.b("video_view");
            throw null;
        }
        h_2.a("url");
        throw null;
    }
}
