package app.video.progress;

import com.evroro.ui.video.player.TexturePlayer;

import java.util.TimerTask;

/**
 * Timer task that copies the player's current media position into its progress bar on each run.
 */
public final class ProgressUpdater extends TimerTask {
    public final TexturePlayer player;

    public ProgressUpdater(TexturePlayer textureViewPlayer) {
        this.player = textureViewPlayer;
    }

    @Override
    public void run() {
        TexturePlayer player = this.player;
        player.progressBar.setProgress(player.mediaPlayer.getCurrentPosition());
    }
}
