/*
 * Plays a url into a TextureView through a MediaPlayer and covers the view with a still image
 * until the first frame is drawn. Playback needs both a non-blank url and a Surface. setVideoPath
 * sets the url and onSurfaceTextureAvailable makes the Surface, and both call startPlayback, so
 * whichever finds both present starts preparing. preparedListener then marks the player prepared,
 * and the play and texture clicks start and pause it. observer works as a liveness flag: non-null
 * means mediaPlayer is usable, releasePlayer clears it, and a new surface creates a fresh player.
 * A SwipeCloseActivity host holds the lifecycle callback weakly and forwards pause and destroy to
 * it.
 */
package com.evroro.ui.video.player;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.core.main.R;
import app.imageviewer.SwipeCloseActivity;
import app.cache.video.VideoCacheManager;
import app.localdb.AppContext;
import app.localdb.LogUtils;

import kotlin.text.StringsKt;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.Timer;

public final class TexturePlayer extends RelativeLayout {
    public MediaPlayer mediaPlayer;
    /**
     * False from each startPlayback until the prepare animation ends; the play click does nothing
     * while it is false.
     */
    public boolean prepared;
    /**
     * Set once the first frame has rendered and never cleared, so later play clicks hide the mask
     * themselves.
     */
    public boolean renderStarted;
    public ImageView playButton;
    public ProgressBar progressBar;
    public String url;
    public Surface surface;
    public RelativeLayout padLayout;
    public ImageView maskView;
    public Timer progressTimer;
    public TextureView textureView;
    public SwipeCloseActivity.LifecycleCallback observer;
    // The callback registered with the activity, kept so that a player made after a release can
    // take it back as its observer.
    public final SwipeCloseActivity.LifecycleCallback lifecycleCallback;
    /**
     * Time of the last startPlayback, read by the prepared log to measure preparation in
     * milliseconds.
     */
    public long beginTime;

    public final long getBeginTime() {
        return beginTime;
    }

    public final void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public final SwipeCloseActivity.LifecycleCallback getObserver() {
        return observer;
    }

    public final void setObserver(SwipeCloseActivity.LifecycleCallback observer) {
        this.observer = observer;
    }

    /**
     * Runs at most once for each player. observer is checked first and cleared here, so the
     * surface-destroyed path and the activity-destroy path don't both release.
     */
    public final void releasePlayer() {
        if (observer != null) {
            // Stop the cache download that serves a proxied URL
            if (StringsKt.indexOf(url, "http://" + VideoCacheManager.proxyAddress + '/', 0, false) == 0) {
                int end = StringsKt.indexOf(url, ".mp4", 0, false);
                String key = url.substring(("http://" + VideoCacheManager.proxyAddress + '/').length(), end);
                VideoCacheManager.Item task = VideoCacheManager.items.get(key);
                if (task != null) {
                    // The download thread is interrupted and the connection disconnected, then
                    // both fields are cleared, which stops the download and drops the task's
                    // references to it.
                    Thread thread = task.thread;
                    if (thread != null) {
                        thread.interrupt();
                    }
                }
                task = VideoCacheManager.items.get(key);
                if (task != null) {
                    task.thread = null;
                }
                task = VideoCacheManager.items.get(key);
                if (task != null) {
                    HttpURLConnection connection = task.connection;
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                task = VideoCacheManager.items.get(key);
                if (task != null) {
                    task.connection = null;
                }
            }

            // Cleared before the release, so a second call, or a pause callback that arrives
            // later, finds observer null and skips.
            observer = null;
            if (progressTimer != null) {
                progressTimer.cancel();
            }

            progressTimer = null;
            // A new mediaPlayer is made when a new surface arrives.
            mediaPlayer.release();
        }
    }

    public final void startPlayback() {
        if (!StringsKt.isBlank(url) && surface != null) {
            try {
                beginTime = System.currentTimeMillis();
                prepared = false;
                // reset returns the player to the idle state that setDataSource requires, from any
                // state; the surface and listeners are set again after it.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.setSurface(surface);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setOnInfoListener(infoListener);
                // Preparation runs in the background and ends in preparedListener; playback itself
                // waits for the play click.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {}
        }

    }

    public final void setMask(Bitmap bitmap) {
        int maxHeight = AppContext.screenHeight - AppContext.navigationBarHeight;
        int maxWidth = AppContext.screenWidth;

        // Fit the pad into the available area, keeping the bitmap's aspect ratio
        if (bitmap.getWidth() * maxHeight > maxWidth * bitmap.getHeight()) {
            padLayout.getLayoutParams().width = maxWidth;
            padLayout.getLayoutParams().height = bitmap.getHeight() * maxWidth / bitmap.getWidth();
        } else {
            padLayout.getLayoutParams().height = maxHeight;
            padLayout.getLayoutParams().width = bitmap.getWidth() * maxHeight / bitmap.getHeight();
        }

        maskView.setVisibility(View.VISIBLE);
        maskView.setImageBitmap(bitmap);
    }

    public static final void pausePlayback(TexturePlayer player) {
        // Acts only while playing, so a second pause, or a pause before start, changes nothing.
        if (player.mediaPlayer.isPlaying()) {
            player.mediaPlayer.pause();
            // The texture stops taking clicks, so the next tap has to be on the play button.
            player.textureView.setClickable(false);
            player.playButton.setVisibility(View.VISIBLE);
            if (player.progressTimer != null) {
                player.progressTimer.cancel();
            }

            player.progressTimer = null;
        }

    }

    public TexturePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mediaPlayer = new MediaPlayer();
        url = "";
        SwipeCloseActivity activity = null;
        // With this view as root, the inflated layout is attached to it, so view is this view and
        // the lookups search its new children.
        View view = inflate(context, R.layout.ui_video_player, this);
        View found = view.findViewById(R.id.pad);
        padLayout = (RelativeLayout) found;
        found = view.findViewById(R.id.mask);
        maskView = (ImageView) found;
        found = view.findViewById(R.id.texture_view);
        textureView = (TextureView) found;
        observer = lifecycleCallback = new SwipeCloseActivity.LifecycleCallback() {
            @Override
            public void onActivityResume() {
            }

            @Override
            public void onActivityPause() {
                // A released player has observer null, and its MediaPlayer must not be touched.
                if (observer != null) {
                    pausePlayback(TexturePlayer.this);
                    // The current frame is copied into the mask so it stays shown while paused.
                    if (maskView.getVisibility() == View.GONE) {
                        maskView.setImageBitmap(textureView.getBitmap());
                        maskView.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onActivityDestroy() {
                releasePlayer();
            }
        };
        View current = view;

        // Walk up the hierarchy to the hosting SwipeCloseActivity
        do {
            Context viewContext = current.getContext();
            if (viewContext != null && viewContext instanceof SwipeCloseActivity) {
                activity = (SwipeCloseActivity) viewContext;
                break;
            }

            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        } while (current != null);

        // Without a SwipeCloseActivity context, the player is not registered and gets no pause or
        // destroy callbacks.
        if (activity != null) {
            WeakReference weakReference = new WeakReference(observer);
            activity.listeners.add(weakReference);
        }

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int w
                    , int h) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // releasePlayer runs first, so the MediaPlayer is gone before its Surface is
                // released; returning true lets the TextureView release the SurfaceTexture itself.
                releasePlayer();
                surface.release();
                return true;
            }

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w
                    , int h) {
                // The end of an earlier surface released the player; a new one plays on this surface.
                if (observer == null) {
                    mediaPlayer = new MediaPlayer();
                    observer = lifecycleCallback;
                }
                // Each new texture gets its own Surface, and startPlayback prepares the stored url
                // on it; if there is no url yet, setVideoPath starts playback later.
                surface = new Surface(surfaceTexture);
                startPlayback();
            }
        });
        found = view.findViewById(R.id.play);
        playButton = (ImageView) found;
        // Mode 0 plays and mode 1 pauses; see ControlClickListener.
        playButton.setOnClickListener(new ControlClickListener(0, this));
        textureView.setOnClickListener(new ControlClickListener(1, this));
        found = view.findViewById(R.id.progress_bar);
        progressBar = (ProgressBar) found;
    }

    public static void setVideoPath(TexturePlayer player, String url, Bitmap thumbnail, int defaults) {
        // The bit of value 2 in defaults discards the passed thumbnail, so a frame is read from
        // the file instead.
        if ((defaults & 2) != 0) {
            thumbnail = null;
        }

        try {
            // A mask that is already shown is kept; only a hidden mask gets a new image.
            if (player.maskView.getVisibility() == View.GONE) {
                if (thumbnail == null) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // Local paths are given to the retriever directly; http urls are only
                        // logged and give it no source.
                        if (!StringsKt.contains(url, "http", false)) {
                            retriever.setDataSource(url);
                        } else {
                            LogUtils.logError("error setVideoPath " + url);
                        }

                        // Without a source, or a frame it can read, the retriever gives null and the
                        // mask stays hidden.
                        Bitmap frame = retriever.getFrameAtTime(0L);
                        if (frame != null) {
                            player.setMask(frame);
                        }
                    } finally {
                        // The retriever is released on every path, including when reading throws.
                        retriever.release();
                    }
                } else {
                    player.setMask(thumbnail);
                }
            }

            player.url = VideoCacheManager.companion.resolveUrl(url);
            // If the surface is not ready yet, startPlayback does nothing and
            // onSurfaceTextureAvailable starts playback instead.
            player.startPlayback();
        } catch (Exception e) {
        }
    }

    public TexturePlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TexturePlayer(Context context) {
        this(context, null, 0);
    }

    public final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public final boolean onInfo(MediaPlayer player, int info, int extra) {
            // First video frame rendered: hide the mask
            if (info == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // renderStarted lets later play clicks hide a mask that was shown again after a
                // pause.
                renderStarted = true;
                maskView.setVisibility(View.GONE);
            }

            return true;
        }
    };

    public final MediaPlayer.OnErrorListener errorListener = PlaybackErrorListener.INSTANCE;

    public final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public final void onPrepared(MediaPlayer player) {
            // Logs how many milliseconds preparation took since startPlayback set beginTime.
            LogUtils.logDebug("prepare" + "========== " + (System.currentTimeMillis() - getBeginTime()));
            // prepared turns true only when this 250 ms fade of the play button ends, so play taps
            // during the fade are ignored.
            ObjectAnimator animator = ObjectAnimator.ofFloat(playButton, "alpha", 0.5F, 1.0F);
            animator.setDuration(250L);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        playButton.setAlpha(1.0F);
                        prepared = true;
                        // getDuration gives milliseconds, so the bar's range is the video length
                        // in milliseconds.
                        progressBar.setMax(mediaPlayer.getDuration());
                        progressBar.setProgress(0);
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
            animator.start();
        }
    };

    public final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer
            .OnCompletionListener() {
        @Override
        public final void onCompletion(MediaPlayer player) {
            // Completion leaves the same UI as a pause; a start from the play button then plays
            // again from the beginning.
            textureView.setClickable(false);
            playButton.setVisibility(View.VISIBLE);
            if (progressTimer != null) {
                progressTimer.cancel();
            }

            progressTimer = null;
            // The bar is filled to its maximum, since the last timer tick may have stopped short
            // of the end.
            progressBar.setProgress(mediaPlayer.getDuration());
        }
    };
}
