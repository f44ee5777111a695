package com.evroro.ui.video.player;

import android.view.View;

import app.video.progress.ProgressUpdater;

import java.util.Timer;

/**
 * Mode 0 is the play button. Mode 1 is a tap on the video, which pauses it. Any other mode throws
 * a NullPointerException.
 */
public final class ControlClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                final TexturePlayer player = (TexturePlayer) this.target;

                if (!player.mediaPlayer.isPlaying() && player.prepared) {
                    if (player.maskView.getVisibility() == View.VISIBLE) {
                        // Before the first rendered frame the mask stays visible, and the info
                        // listener hides it later.
                        if (player.renderStarted) {
                            player.maskView.setVisibility(View.GONE);
                        }
                    }

                    player.textureView.setClickable(true);
                    player.playButton.setVisibility(View.GONE);
                    player.mediaPlayer.start();
                    player.progressTimer = new Timer();
                    Timer timer = player.progressTimer;
                    ProgressUpdater updater = new ProgressUpdater(player);
                    // Progress updates run every 200 ms, starting at once, until a pause or
                    // completion cancels this timer.
                    timer.schedule(updater, 0L, 200L);
                }
                break;
            case 1:
                TexturePlayer.pausePlayback((TexturePlayer) this.target);
                break;
            default:
                throw null;
        }
    }

    public ControlClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
