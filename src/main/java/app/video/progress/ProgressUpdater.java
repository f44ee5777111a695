/*
 * Timer task that, on each run, sets the player's progress bar to the media player's current
 * position.
 */
package app.video.progress;

import com.evroro.ui.video.player.TexturePlayer;

import java.util.TimerTask;

public final class ProgressUpdater extends TimerTask {
    public final TexturePlayer player;

    public ProgressUpdater(TexturePlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        this.player.progressBar.setProgress(this.player.mediaPlayer.getCurrentPosition());
    }
}
