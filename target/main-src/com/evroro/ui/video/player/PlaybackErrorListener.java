package com.evroro.ui.video.player;

import android.media.MediaPlayer;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public static final PlaybackErrorListener INSTANCE = new PlaybackErrorListener();

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not call the completion
        // listener.
        return true;
    }
}
