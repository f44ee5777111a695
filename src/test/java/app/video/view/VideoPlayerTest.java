/*
 * Drives the app's publish screen under Robolectric to check how a picked video is previewed,
 * played and removed. Each test first registers media details for a file path with the shadow
 * metadata retriever and media player, before any screen reads them. It then reaches the album
 * picker through openPicker, which signs a new account in and taps the publish screen's add slot.
 * The screens expose their current popup through backPressHandler, which the tests poll with
 * Screens.waitFor to follow control from picker to preview to player. Surfaces are handed to the
 * player's TextureView listener by hand, and the main looper is advanced so that posted work runs.
 */
package app.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.album.AlbumSelectorDialog;
import app.crop.VideoThumbViewer;
import app.flow.ViewIds;
import app.flow.publish.PublishAdapter;
import app.imageviewer.SwipeCloseActivity;
import app.testing.Accounts;
import app.testing.AppTestRunner;
import app.testing.DeviceMedia;
import app.testing.Screens;
import com.evroro.flow.publish.MainActivity;
import com.evroro.ui.video.player.TexturePlayer;
import server.ReplacementServer;

/** A video picked for a post: previewed in the album picker, played from the publish screen's thumbnail, deleted there. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayerTest {
	@Test
	public void aPickedVideoPlaysFromThePublishThumbnailAndItsDeleteActionRemovesIt() throws Exception {
		// the device's one video, listed to the album picker with a picture for its thumbnail
		String path = DeviceMedia.file("clip.mp4", new byte[4096]).getPath();
		// The 64×36 bitmap is what the retriever returns as the frame at time 0 of this path, so
		// the picker and the publish thumbnail have a picture to draw.
		Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
		// The host's retriever and player stand in for the codec.
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
		ShadowMediaMetadataRetriever.addFrame(path, 0, frame);
		// MediaInfo(4000, 0) gives the shadow player a 4000 ms duration and no preparation delay,
		// so preparation completes as soon as the looper runs; the 4000 is checked against the
		// progress bar below.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
		MainActivity screen = openPicker("13800001311", path);
		RecyclerView table = screen.findViewById(ViewIds.table);
		// While the picker is open, the screen's backPressHandler is the AlbumSelectorDialog, so
		// its grid and child popup are reached through it.
		AlbumSelectorDialog picker = (AlbumSelectorDialog) screen.backPressHandler;
		// Position 0 is the only video openPicker lists; tapping it opens the preview popup.
		picker.gridView.findViewHolderForAdapterPosition(0).itemView.performClick();
		VideoThumbViewer preview = (VideoThumbViewer) picker.childPopup;
		assertEquals(path, preview.videoView.url);
		// Choosing in the preview adds the video to the publish list asynchronously, hence the
		// wait that follows.
		preview.chooseView.performClick();

		// Once the choice lands, position 0 turns from the add slot into an ImageViewHolder that
		// shows the video's thumbnail.
		assertTrue(Screens.waitFor(() -> table.findViewHolderForAdapterPosition(0) instanceof PublishAdapter.ImageViewHolder, 2000));
		PublishAdapter.ImageViewHolder thumbnail = (PublishAdapter.ImageViewHolder) table.findViewHolderForAdapterPosition(0);
		assertEquals(View.VISIBLE, thumbnail.getVideoView().getVisibility());
		// Tapping the picture of a video entry opens the player popup, which becomes the screen's
		// backPressHandler.
		thumbnail.getPhotoView().performClick();
		assertTrue(Screens.waitFor(() -> screen.backPressHandler instanceof VideoPlayerView, 2000));
		VideoPlayerView player = (VideoPlayerView) screen.backPressHandler;
		TexturePlayer video = player.videoView;
		assertEquals(path, video.url);
		// The player's TexturePlayer is laid out to the full display width, compared here with the
		// screen's widthPixels.
		assertEquals(screen.getResources().getDisplayMetrics().widthPixels, video.getLayoutParams().width);
		// The test host creates no system surface, so the surface-available callback is invoked
		// directly; the player needs a surface before it can prepare.
		video.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
		// Advancing the main looper by 300 ms lets the preparation callbacks the player posted
		// run, and only then does the progress bar hold the duration.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(4000, video.progressBar.getMax());
		video.playButton.performClick();
		// Play starts only once the player is prepared, so isPlaying here also confirms the
		// earlier steps took effect.
		assertTrue(video.mediaPlayer.isPlaying());

		// chooseLayout on the player is the delete action: it closes the player and drops the
		// video from the post.
		player.chooseLayout.performClick();
		// The condition never holds, so this only waits out its 500 ms while the removal settles.
		Screens.waitFor(() -> false, 500);
		// After the delete, no popup is left on the screen, the list is back to its single add
		// slot (view type 0), and the screen's video url is empty.
		assertEquals(null, screen.backPressHandler);
		assertEquals(1, table.getAdapter().getItemCount());
		assertEquals(0, table.getAdapter().getItemViewType(0));
		assertEquals("", screen.getVideoUrl());
	}

	/** Signs in with the device's one video at path (a picture for its thumbnail) and taps the add slot of the publish screen: answers the screen, its album picker open. */
	private static MainActivity openPicker(String phone, String path) throws Exception {
		// The device media is cleared first so that the picker lists exactly one video, at grid
		// position 0, whatever earlier tests left behind.
		DeviceMedia.clear();
		DeviceMedia.video(1, 1000, "Camera", path, 4000,
				DeviceMedia.file("clip.jpg", DeviceMedia.picture(64, 36, 0, Bitmap.CompressFormat.JPEG)).getPath());
		// Without the storage grant the picker would have no media to list.
		DeviceMedia.grantStorage();
		Accounts.register(phone, "拍视频");
		Screens.login(phone, ReplacementServer.smsCode(phone));
		// Logging in starts the next screen; waiting for that intent ensures the session exists
		// before the main screen is built.
		assertTrue(Screens.waitFor(() -> Screens.nextStarted() != null, 5000));
		// The main screen is built directly and its publish button tapped, and the intent this
		// starts is then used to build the publish screen, because Robolectric does not launch
		// started activities by itself.
		Robolectric.buildActivity(com.evroro.app.MainActivity.class).setup().get().findViewById(ViewIds.publish).performClick();
		MainActivity screen = Robolectric.buildActivity(MainActivity.class, Screens.nextStarted()).setup().get();

		RecyclerView table = screen.findViewById(ViewIds.table);
		Screens.waitFor(() -> table.findViewHolderForAdapterPosition(0) != null, 2000);
		// On an empty post, position 0 of the publish list is the add slot, and tapping it opens
		// the album picker.
		table.findViewHolderForAdapterPosition(0).itemView.performClick();
		assertTrue(Screens.waitFor(() -> screen.backPressHandler instanceof AlbumSelectorDialog, 2000));
		AlbumSelectorDialog picker = (AlbumSelectorDialog) screen.backPressHandler;
		// Grid rows bind asynchronously, so callers can only tap position 0 after this wait.
		Screens.waitFor(() -> picker.gridView.findViewHolderForAdapterPosition(0) != null, 2000);
		return screen;
	}

	@Test
	public void aVideoWhoseDataGivesNoSizeIsNotPreviewed() throws Exception {
		// No width or height is registered for this path, so the retriever reports no size for it.
		String path = DeviceMedia.file("nosize.mp4", new byte[4096]).getPath();
		MainActivity screen = openPicker("13800001312", path);
		AlbumSelectorDialog picker = (AlbumSelectorDialog) screen.backPressHandler;
		picker.gridView.findViewHolderForAdapterPosition(0).itemView.performClick();
		Screens.waitFor(() -> false, 500);
		// The picker still creates its child popup but never attaches its view, and the picker
		// stays the screen's back-press handler.
		assertEquals(null, picker.childPopup.view.getParent());
		assertEquals(picker, screen.backPressHandler);
	}

	@Test
	public void aPlayerForAVideoWhoseDataGivesNoSizeOpensWithoutPlaying() throws Exception {
		String path = DeviceMedia.file("nosize.mp4", new byte[4096]).getPath();
		SwipeCloseActivity screen = (SwipeCloseActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), com.evroro.graphic.MainActivity.class));
		// The Kotlin callback is passed as a lambda returning Unit.INSTANCE; the constructor alone
		// makes the player the activity's backPressHandler.
		VideoPlayerView player = new VideoPlayerView(screen, screen, path, () -> kotlin.Unit.INSTANCE);
		assertEquals(player, screen.backPressHandler);
		// Because the file has no size, the player keeps an empty url instead of loading the path.
		assertEquals("", player.videoView.url);
	}

	@Test
	public void theVideoPlaysAgainWhenItsSurfaceIsTakenAndGivenBack() throws Exception {
		String path = DeviceMedia.file("again.mp4", new byte[4096]).getPath();
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
		ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
		MainActivity screen = openPicker("13800001313", path);
		AlbumSelectorDialog picker = (AlbumSelectorDialog) screen.backPressHandler;
		picker.gridView.findViewHolderForAdapterPosition(0).itemView.performClick();
		((VideoThumbViewer) picker.childPopup).chooseView.performClick();
		RecyclerView table = screen.findViewById(ViewIds.table);
		assertTrue(Screens.waitFor(() -> table.findViewHolderForAdapterPosition(0) instanceof PublishAdapter.ImageViewHolder, 2000));
		((PublishAdapter.ImageViewHolder) table.findViewHolderForAdapterPosition(0)).getPhotoView().performClick();
		assertTrue(Screens.waitFor(() -> screen.backPressHandler instanceof VideoPlayerView, 2000));
		TexturePlayer video = ((VideoPlayerView) screen.backPressHandler).videoView;

		// The system's surface arrives; it is taken away (the view leaves the window, as when the app goes to the
		// background) and a new one comes when it is back. The host's player keeps a device's state rules.
		SurfaceTexture first = new SurfaceTexture(0);
		// The first surface prepares the player, as in the first test.
		video.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(first, 100, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// From here on the shadow player enforces the platform's state rules, so preparing again
		// after the surface loss must follow valid transitions rather than pass silently.
		shadowOf(video.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		video.textureView.getSurfaceTextureListener().onSurfaceTextureDestroyed(first);
		// A new SurfaceTexture arrives as the system would give one back, and the looper then runs
		// the new preparation.
		video.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// prepared must be true again after the second surface, and play must then start.
		assertTrue(video.prepared);
		video.playButton.performClick();
		assertTrue(video.mediaPlayer.isPlaying());
	}
}
