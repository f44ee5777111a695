/*
 * Unless it has a parent popup, reads the video's rotation, width and height through
 * MediaMetadataRetriever. It then sizes the TexturePlayer to fit the screen below the status bar,
 * starts playback, fades in and shows itself. Tapping choose hides the popup and passes the frame
 * at time 0, taken from the same retriever, to completion. A zero or unreadable size, or an
 * exception from setDataSource, makes the finally block hide the popup instead.
 */
package app.crop;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.RelativeLayout;

import app.animation.LayoutRes;
import app.animation.ViewIds;
import app.imageviewer.SwipeCloseActivity;
import app.datepicker.BasePopup;
import app.localdb.AppContext;

import com.evroro.ui.video.player.TexturePlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Loads and displays a video into a BasePopup at the correct
 * aspect ratio then displays a choice button for the user to tap to
 * pick the first frame.
 */
public final class VideoThumbViewer extends BasePopup {

    public String url;
    public final Function1<Bitmap, Unit> completion;
    /**
     * Kept after setup because the choose handler reads the frame from it later.
     */
    public final MediaMetadataRetriever retriever;
    // ui
    public RelativeLayout chooseView;
    public TexturePlayer videoView;

    public VideoThumbViewer(Object parent, SwipeCloseActivity context, String url, Function1<? super Bitmap, Unit> completion) {
        super(parent, context, LayoutRes.ui_album__video_viewer);

        this.url = url;
        this.completion = (Function1<Bitmap, Unit>) completion;
        this.retriever = new MediaMetadataRetriever();

        {   // ui
            this.chooseView = view.findViewById(ViewIds.choose);
        }

        // With a parent popup the constructor stops here: videoView stays null and neither show
        // nor hide is called.
        if (this.hasParentPopup) {
            return;
        }

        this.videoView = view.findViewById(ViewIds.video_view);

        // Only set true at the end of the success path, so an exception or a zero size leads to
        // hide() in the finally block.
        boolean ok = false;

        try {
            retriever.setDataSource(this.url);

            // an absent value counts as 0
            String rotationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            Integer rotation = rotationText != null ? StringsKt.toIntOrNull(rotationText) : null;
            int rot = rotation != null ? rotation : 0;
            String widthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            Integer videoWidth = widthText != null ? StringsKt.toIntOrNull(widthText) : null;
            int vWidth = videoWidth != null ? videoWidth : 0;
            String heightText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            Integer videoHeight = heightText != null ? StringsKt.toIntOrNull(heightText) : null;
            int vHeight = videoHeight != null ? videoHeight : 0;
            // A zero, missing or non-numeric width or height skips sizing, playback and the choose
            // handler.
            if (vWidth != 0 && vHeight != 0) {
                // compute new size and set
                int width = AppContext.screenWidth;
                int height = AppContext.screenHeight - AppContext.statusBarHeight;

                // For video rotated by 90 or 270 the stored width and height are swapped, so the
                // fit uses the orientation as displayed.
                if (rot == 90 || rot == 270) {
                    int swap = vWidth;
                    vWidth = vHeight;
                    vHeight = swap;
                }

                // Comparing vWidth*height with width*vHeight compares the two aspect ratios
                // without division. For an area of 1080 by 1800 and a 1920 by 1080 video,
                // 3,456,000 > 1,166,400, so the view is 1080 wide and 1,166,400 / 1920 = 607 high.
                // Rotated by 90, the video becomes 1080 by 1920: 1,944,000 < 2,073,600, so the
                // view is 1800 high and 1,944,000 / 1920 = 1012 wide.
                int newX = vWidth * height;
                int newY = width * vHeight;
                if (newX > newY) {
                    this.videoView.getLayoutParams().width = width;
                    this.videoView.getLayoutParams().height = newY / vWidth;
                } else {
                    this.videoView.getLayoutParams().width = newX / vHeight;
                    this.videoView.getLayoutParams().height = height;
                }

                TexturePlayer.setVideoPath(this.videoView, this.url, null, 2);

                // Fades the whole popup view from transparent to opaque over 250 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(this.view, "alpha", 0F, 1F);
                animator.setDuration(250);
                animator.start();

                chooseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The popup is hidden before the frame is read and handed to completion.
                        VideoThumbViewer.this.hide();
                        VideoThumbViewer.this.completion.invoke(
                                VideoThumbViewer.this.retriever.getFrameAtTime(0)
                        );
                    }
                });
                ok = true;
            }
        } finally {
            if (!ok) {
                hide();
            } else {
                show();
            }
        }
    }

}
