package app.cache.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.imageviewer.SwipeCloseActivity;
import app.testing.Accounts;
import app.testing.AppTestRunner;
import app.testing.Screens;
import app.video.view.ImageVideoViewer;
import com.evroro.ui.video.player.TexturePlayer;

/** A post's video: played through the local proxy while it downloads, then from its cache file. */
@RunWith(AppTestRunner.class)
public class VideoCacheTest {
	/**
	 * One client, shared by the upload and by every read through the proxy.
	 */
	private static final OkHttpClient HTTP = new OkHttpClient();

	/**
	 * Seeding by size gives the same bytes for the same size. The content is not a real video; the
	 * tests only compare bytes, and a shadow player stands in where playback is needed.
	 */
	private static byte[] video(int size) {
		byte[] bytes = new byte[size];
		new Random(size).nextBytes(bytes);
		return bytes;
	}

	/**
	 * A blank 40x30 bitmap compressed as JPEG at quality 90 serves as the post's cover.
	 */
	private static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Publishes a post with a cover image and a video, as the publish screen's upload does; answers the post's json. */
	private static String publish(String phone, String text, byte[] video) throws IOException {
		Map<String, String> user = AppTestRunner.SERVER.user(phone);
		// Both media parts use the field name "file", with the cover first and the video second.
		// The session fields come from the server's record of the account.
		MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("id", user.get("id")).addFormDataPart("session", user.get("session"))
				.addFormDataPart("text", text).addFormDataPart("tag", "").addFormDataPart("config", "{}")
				.addFormDataPart("file", "file", RequestBody.create(jpeg(), MediaType.get("image/jpg")))
				.addFormDataPart("file", "video", RequestBody.create(video, MediaType.get("video/mp4"))).build();
		Request request = new Request.Builder().url(AppTestRunner.SERVER.baseUrl() + "/flow?method=upload").post(body).build();
		// The response is closed by try-with-resources after its whole body is read as the post's
		// json.
		try (Response response = HTTP.newCall(request).execute()) {
			return response.body().string();
		}
	}

	/**
	 * Returns the first value written as a JSON string for that name, so "video":"abc" gives abc.
	 * The test fails, showing the json, when none is found.
	 */
	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
		assertTrue(json, m.find());
		return m.group(1);
	}

	private static SwipeCloseActivity signIn(String phone) throws IOException {
		Accounts.register(phone, "看视频");
		return (SwipeCloseActivity) Screens.signIn(phone);
	}

	/** Taps the cover of the feed row with this text and answers the player once it has its url. */
	private static TexturePlayer tapVideo(SwipeCloseActivity main, String text) {
		// A one-element array lets the lambda hand back the row it found, since a lambda can only
		// capture effectively final locals.
		View[] row = new View[1];
		assertTrue(Screens.waitFor(() -> (row[0] = Screens.find(main.getWindow().getDecorView(), text)) != null, 5000));
		// From the text's view, climbs parents until one contains the photos container, which is
		// the feed row. Its first child, the cover, is then clicked.
		View v = row[0];
		while (v.findViewById(app.R.id.photos) == null) v = (View) v.getParent();
		((ViewGroup) v.findViewById(app.R.id.photos)).getChildAt(0).performClick();
		// The cast relies on the cover tap having made the viewer the screen's back-press handler.
		ImageVideoViewer viewer = (ImageVideoViewer) main.backPressHandler;
		// An empty url means the viewer has not yet resolved where to play from, so the wait is
		// for a non-empty one, up to ten seconds.
		assertTrue(Screens.waitFor(() -> viewer.videoView != null && !viewer.videoView.url.isEmpty(), 10000));
		return viewer.videoView;
	}

	/**
	 * A null range sends a plain GET. Otherwise the header value goes as given, such as
	 * bytes=100000-.
	 */
	private static Response get(String url, String range) throws IOException {
		Request.Builder request = new Request.Builder().url(url);
		if (range != null) request.header("Range", range);
		return HTTP.newCall(request.build()).execute();
	}

	@Test
	public void aPostsVideoPlaysThroughTheProxyThenFromItsCacheFile() throws Exception {
		Accounts.register("13800001301", "拍视频");
		byte[] bytes = video(200_000);
		// The name used in every url and cache file name is the post's "video" field.
		String name = field(publish("13800001301", "海边的视频", bytes), "video");
		// The video is watched by a second account, not by its author.
		SwipeCloseActivity main = signIn("13800001302");

		TexturePlayer player = tapVideo(main, "海边的视频");
		// Nothing is cached yet, so the player is given the proxy address plus name.mp4.
		assertEquals("http://" + VideoCacheManager.proxyAddress + "/" + name + ".mp4", player.url);
		// Reading the whole body through the proxy must give the exact uploaded bytes.
		try (Response played = get(player.url, null)) {
			assertArrayEquals(bytes, played.body().bytes());
		}
		// The cache file name carries the byte count, as in name-200000.mp4.
		File cached = new File(VideoCacheManager.cacheDir, name + "-" + bytes.length + ".mp4");
		// The file is finished in the background after the body was served, hence the wait of up
		// to three seconds.
		assertTrue(Screens.waitFor(() -> cached.length() == bytes.length, 3000));
		assertArrayEquals(bytes, Files.readAllBytes(cached.toPath()));

		// A key-up of BACK closes the viewer, so the cover can be tapped again.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		player = tapVideo(main, "海边的视频");
		// The complete cache file is now played directly, without the proxy.
		assertEquals("file://" + cached.getAbsolutePath(), player.url);
		// The system's surface arrives; the host's player stands in for the codec.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.url), new ShadowMediaPlayer.MediaInfo(4000, 0));
		// Handing the listener a surface starts preparation. The shadow player answers with the
		// 4000 ms duration registered just above for this url.
		player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
		// Advancing the main looper by 300 ms lets the prepare callbacks run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(player.prepared);
		// The progress bar's maximum is the video's duration in milliseconds.
		assertEquals(4000, player.progressBar.getMax());
		player.playButton.performClick();
		assertTrue(player.mediaPlayer.isPlaying());
		// Tapping the picture while it plays brings the play button back.
		player.textureView.performClick();
		assertEquals(View.VISIBLE, player.playButton.getVisibility());
	}

	@Test
	public void aPartialCacheFileIsResumedByRangeAndAPlayerRangeGetsItsPart() throws Exception {
		Accounts.register("13800001303", "拍视频二");
		byte[] bytes = video(120_000);
		String name = field(publish("13800001303", "半截视频", bytes), "video");
		// The direct server url, as resolveUrl would receive it from a post.
		String url = "http://127.0.0.1:" + AppTestRunner.SERVER.httpPort() + "/" + name + ".mp4";
		File partial = new File(VideoCacheManager.cacheDir, name + "-" + bytes.length + ".mp4");
		// The first 1000 bytes stand in for an earlier interrupted download. They are zeros,
		// unlike the uploaded bytes, so the later check can tell whether they were kept.
		byte[] head = new byte[1000];
		Files.write(partial.toPath(), head);

		// A file shorter than its recorded length is not played, so the proxy url is answered.
		String proxied = VideoCacheManager.companion.resolveUrl(url);
		assertEquals("http://" + VideoCacheManager.proxyAddress + "/" + name + ".mp4", proxied);
		// A player asking from byte 100000 gets 206 and Content-Range bytes 100000-119999/120000.
		// The end is the length minus one.
		try (Response part = get(proxied, "bytes=100000-")) {
			assertEquals(206, part.code());
			assertEquals("bytes 100000-119999/120000", part.header("Content-Range"));
			assertArrayEquals(Arrays.copyOfRange(bytes, 100000, 120000), part.body().bytes());
		}
		// The missing bytes are fetched in the background until the file reaches 120000 bytes.
		assertTrue(Screens.waitFor(() -> partial.length() == bytes.length, 3000));
		// The expected file is the uploaded video with its first 1000 bytes left as the zeros
		// already written. This proves the download resumed after the existing part rather than
		// starting over.
		byte[] expected = bytes.clone();
		System.arraycopy(head, 0, expected, 0, head.length);
		assertArrayEquals(expected, Files.readAllBytes(partial.toPath()));
		// Once complete, the same url resolves to the cache file.
		assertEquals("file://" + partial.getAbsolutePath(), VideoCacheManager.companion.resolveUrl(url));
	}

	@Test
	public void anUnknownVideoKeepsTheCoverAndGetsNoUrl() throws Exception {
		Accounts.register("13800001304", "拍视频三");
		// The cover is the post's "images" field; the post's own video is not used.
		String cover = field(publish("13800001304", "封面", video(1000)), "images");
		SwipeCloseActivity main = signIn("13800001305");
		// The viewer gets a 32-character name that no post has, together with a real cover.
		ImageVideoViewer viewer = new ImageVideoViewer(main, main, "0123456789abcdef0123456789abcdef", cover);
		assertTrue(Screens.waitFor(() -> viewer.videoView != null, 5000));
		// A condition that is never true waits the full second, giving the background lookup time
		// to finish before checking that it set nothing.
		Screens.waitFor(() -> false, 1000);
		// An empty url means no player source was set, and the cover mask stays shown.
		assertEquals("", viewer.videoView.url);
		assertEquals(View.VISIBLE, viewer.videoView.maskView.getVisibility());
	}

	@Test
	public void aVideoUrlGivenWithoutACoverIsStillPlayed() throws Exception {
		String name = "0123456789abcdef0123456789abcdef";
		String url = "http://127.0.0.1:" + AppTestRunner.SERVER.httpPort() + "/" + name + ".mp4";
		TexturePlayer player = new TexturePlayer(RuntimeEnvironment.getApplication());
		// Even with a null cover, the url goes through the proxy.
		TexturePlayer.setVideoPath(player, url, null, 2);
		assertEquals("http://" + VideoCacheManager.proxyAddress + "/" + name + ".mp4", player.url);
	}

	@Test
	public void aVideoIsNotPlayedFromTheCacheFileOfAnotherWhoseNameBeginsWithItsName() throws Exception {
		String url = "http://127.0.0.1:" + AppTestRunner.SERVER.httpPort() + "/0123456789abcdef.mp4";
		// The file name begins with the video's name but continues with 01 instead of a dash. A
		// cache file must match the name followed directly by a dash, so this one is ignored.
		Files.write(new File(VideoCacheManager.cacheDir, "0123456789abcdef01-5.mp4").toPath(), new byte[5]);
		assertEquals("http://" + VideoCacheManager.proxyAddress + "/0123456789abcdef.mp4", VideoCacheManager.companion.resolveUrl(url));
	}
}
