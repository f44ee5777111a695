/*
 * Popup that plays the video at url, sized to fit the screen, and offers a choose area; tapping
 * that area hides the popup and runs the completion. The constructor reads rotation, width and
 * height from the file's metadata with MediaMetadataRetriever. It swaps the sides for quarter-turn
 * rotations and scales the player to fit the area above the navigation bar. This setup happens
 * only when the popup has no parent popup, and it stops before playback if either side is unknown.
 */
package app.video.view;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.animation.LayoutRes;
import app.animation.ViewIds;
import app.datepicker.BasePopup;
import app.imageviewer.SwipeCloseActivity;
import app.localdb.AppContext;

import com.evroro.ui.video.player.TexturePlayer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class VideoPlayerView extends BasePopup {
    /**
     * Runs after the choose area is tapped, once the popup is hidden.
     */
    public final Function0<kotlin.Unit> completion;
    public RelativeLayout chooseLayout;
    /**
     * Created for every instance, but read only when there is no parent popup.
     */
    public final MediaMetadataRetriever retriever;
    public String url;
    public TexturePlayer videoView;

    public VideoPlayerView(Object parent, SwipeCloseActivity swipeCloseActivity, String url, Function0<kotlin.Unit> completion) {
        super(parent, swipeCloseActivity, LayoutRes.ui_video_deleter);
        if (parent == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter parent");
        } else if (swipeCloseActivity == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter context");
        } else if (url == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter url");
        } else if (completion != null) {
            this.url = url;
            this.completion = completion;
            this.retriever = new MediaMetadataRetriever();
            View chooseView = this.view.findViewById(ViewIds.choose);
            Intrinsics.checkExpressionValueIsNotNull(chooseView, "view.findViewById(R.id.choose)");
            this.chooseLayout = (RelativeLayout) chooseView;
            // Inside a parent popup only the fields are filled in; the player is neither sized nor
            // given a path.
            if (!this.hasParentPopup) {
                View playerView = this.view.findViewById(ViewIds.video_view);
                Intrinsics.checkExpressionValueIsNotNull(playerView, "view.findViewById(R.id.video_view)");
                this.videoView = (TexturePlayer) playerView;
                // Metadata is read from the same url that the player plays later.
                this.retriever.setDataSource(this.url);
                // An absent value, or one that yields no number, counts as 0.
                String rotationText = this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                Number rotationValue = rotationText != null ? StringsKt.toIntOrNull(rotationText) : null;
                int height = 0;
                int rotation = rotationValue != null ? rotationValue.intValue() : 0;
                String widthText = this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                Number widthValue = widthText != null ? StringsKt.toIntOrNull(widthText) : null;
                int width = widthValue != null ? widthValue.intValue() : 0;
                String heightText = this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                Number heightValue = heightText != null ? StringsKt.toIntOrNull(heightText) : null;
                if (heightValue != null) {
                    height = heightValue.intValue();
                }
                // With width or height unknown, the constructor returns here. The player keeps its
                // layout size and gets no video path, and the choose area gets no click listener.
                if (width != 0 && height != 0) {
                    // Area available for the player: full width, height above the bottom inset
                    int screenHeight = AppContext.screenHeight - AppContext.navigationBarHeight;
                    int screenWidth = AppContext.screenWidth;
                    // Rotated videos report their sides swapped
                    if (rotation == 90 || rotation == 270) {
                        int swap = width;
                        width = height;
                        height = swap;
                    }
                    // Fit the video into the available area, keeping its aspect ratio
                    if (width * screenHeight > height * screenWidth) {
                        TexturePlayer texturePlayer = this.videoView;
                        if (texturePlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("video_view");
                            throw null;
                        }
                        ViewGroup.LayoutParams layoutParams = texturePlayer.getLayoutParams();
                        layoutParams.width = screenWidth;
                        // Integer division rounds the side down, so the player never exceeds the
                        // area.
                        layoutParams.height = (screenWidth * height) / width;
                    } else {
                        TexturePlayer texturePlayer = this.videoView;
                        if (texturePlayer != null) {
                            ViewGroup.LayoutParams layoutParams = texturePlayer.getLayoutParams();
                            // Example: a 720 by 1600 video on a 1080 by 2000 area gives 1,440,000
                            // against 1,728,000, so it is height-bound and becomes 2000 * 720 /
                            // 1600 = 900 wide and 2000 high.
                            layoutParams.width = (screenHeight * width) / height;
                            layoutParams.height = screenHeight;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("video_view");
                            throw null;
                        }
                    }
                    TexturePlayer player = this.videoView;
                    if (player != null) {
                        TexturePlayer.setVideoPath(player, this.url, null, 2);
                        this.chooseLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Hiding comes first, so the completion runs with the popup
                                // already closed.
                                VideoPlayerView.this.hide();
                                VideoPlayerView.this.completion.invoke();
                            }
                        });
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("video_view");
                        throw null;
                    }
                } else {
                    return;
                }
            }
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter completion");
        }
    }
}
