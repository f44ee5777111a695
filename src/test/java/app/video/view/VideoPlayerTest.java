package app.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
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
import app.testing.Accounts;
import app.testing.AppTestRunner;
import app.testing.Screens;
import com.evroro.flow.publish.MainActivity;
import com.evroro.ui.video.player.TexturePlayer;
import server.ReplacementServer;

/** A video picked for a post: previewed in the album picker, played from the publish screen's thumbnail, deleted there. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayerTest {
	/** The device's one video, as the media store lists it to the album picker; its thumbnail is a picture. */
	public static final class Videos extends ContentProvider {
		static File video, thumbnail;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.toString().contains("video")) cursor.addRow(new Object[]{1, 1000, "Camera", video.getPath(), 4000});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(thumbnail, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aPickedVideoPlaysFromThePublishThumbnailAndItsDeleteActionRemovesIt() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		Videos.video = new File(dir, "clip.mp4");
		Files.write(Videos.video.toPath(), new byte[4096]);
		Videos.thumbnail = new File(dir, "clip.jpg");
		Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(Videos.thumbnail)) {
			frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The host's retriever and player stand in for the codec.
		String path = Videos.video.getPath();
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
		ShadowMediaMetadataRetriever.addFrame(path, 0, frame);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
		Robolectric.setupContentProvider(Videos.class, "media");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		Accounts.register("13800001311", "拍视频");
		Activity login = Robolectric.buildActivity(com.evroro.login.MainActivity.class).setup().get();
		((EditText) login.findViewById(app.login.ViewIds.phone)).setText("13800001311");
		((EditText) login.findViewById(app.login.ViewIds.code)).setText(ReplacementServer.smsCode("13800001311"));
		login.findViewById(app.login.ViewIds.loginBtn).performClick();
		assertTrue(Screens.waitFor(() -> Screens.nextStarted() != null, 5000));
		Robolectric.buildActivity(com.evroro.app.MainActivity.class).setup().get().findViewById(ViewIds.publish).performClick();
		Intent next = Screens.nextStarted();
		MainActivity screen = Robolectric.buildActivity(MainActivity.class, next).setup().get();

		RecyclerView table = screen.findViewById(ViewIds.table);
		Screens.waitFor(() -> table.findViewHolderForAdapterPosition(0) != null, 2000);
		table.findViewHolderForAdapterPosition(0).itemView.performClick();
		assertTrue(Screens.waitFor(() -> screen.backPressHandler instanceof AlbumSelectorDialog, 2000));
		AlbumSelectorDialog picker = (AlbumSelectorDialog) screen.backPressHandler;
		Screens.waitFor(() -> picker.gridView.findViewHolderForAdapterPosition(0) != null, 2000);
		picker.gridView.findViewHolderForAdapterPosition(0).itemView.performClick();
		VideoThumbViewer preview = (VideoThumbViewer) picker.childPopup;
		assertEquals(path, preview.videoView.url);
		preview.chooseView.performClick();

		assertTrue(Screens.waitFor(() -> table.findViewHolderForAdapterPosition(0) instanceof PublishAdapter.ImageViewHolder, 2000));
		PublishAdapter.ImageViewHolder thumbnail = (PublishAdapter.ImageViewHolder) table.findViewHolderForAdapterPosition(0);
		assertEquals(View.VISIBLE, thumbnail.getVideoView().getVisibility());
		thumbnail.getPhotoView().performClick();
		assertTrue(Screens.waitFor(() -> screen.backPressHandler instanceof VideoPlayerView, 2000));
		VideoPlayerView player = (VideoPlayerView) screen.backPressHandler;
		TexturePlayer video = player.videoView;
		assertEquals(path, video.url);
		assertEquals(screen.getResources().getDisplayMetrics().widthPixels, video.getLayoutParams().width);
		video.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(4000, video.progressBar.getMax());
		video.playButton.performClick();
		assertTrue(video.mediaPlayer.isPlaying());

		player.chooseLayout.performClick();
		Screens.waitFor(() -> false, 500);
		assertEquals(null, screen.backPressHandler);
		assertEquals(1, table.getAdapter().getItemCount());
		assertEquals(0, table.getAdapter().getItemViewType(0));
		assertEquals("", screen.getVideoUrl());
	}
}
