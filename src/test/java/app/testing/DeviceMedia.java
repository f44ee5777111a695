/*
 * Stands in for the device's media store as a ContentProvider registered under the MediaStore
 * authority. Tests fill one static list of rows through image, video or pictures. query answers
 * them newest first, split into images or videos by the URI path, with only the columns asked for.
 * openFile answers a row's thumbnail file by the id at the end of the URI. The rows are static and
 * outlive a test, so a test starts with clear or pictures before adding its own.
 */
package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The device's media store as the app's album pickers read it: the rows a test puts in, newest first, thumbnails from files. */
public final class DeviceMedia extends ContentProvider {
	/** An image or a video on the device; a video's thumbnail is a picture file of its own. */
	public static final class Row {
		/**
		 * date is what query sorts on and answers as date_modified. duration is 0 for images.
		 */
		public final long id, date, duration;
		public final String bucket, path, thumbnail;
		public final boolean video;

		/**
		 * Package-private: rows are made through image and video, which also add them to the
		 * store.
		 */
		Row(long id, long date, String bucket, String path, long duration, boolean video, String thumbnail) {
			this.id = id;
			this.date = date;
			this.bucket = bucket;
			this.path = path;
			this.duration = duration;
			this.video = video;
			this.thumbnail = thumbnail;
		}
	}

	/**
	 * Shared by the tests and by every provider instance Robolectric creates. query and openFile
	 * read it, and only clear empties it.
	 */
	public static final List<Row> rows = new ArrayList<>();

	/** Empties the media store and makes it the device's. */
	public static void clear() {
		rows.clear();
		// Registers a new provider instance each call. Its state is the static list, so the
		// instance used does not matter.
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
	}

	public static Row image(long id, long date, String bucket, String path) {
		// An image is its own thumbnail, with duration 0 and video false.
		Row row = new Row(id, date, bucket, path, 0, false, path);
		rows.add(row);
		return row;
	}

	public static Row video(long id, long date, String bucket, String path, long duration, String thumbnail) {
		Row row = new Row(id, date, bucket, path, duration, true, thumbnail);
		rows.add(row);
		return row;
	}

	public static void grantStorage() {
		// Grants WRITE_EXTERNAL_STORAGE only.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** A picture of one colour, compressed. */
	public static byte[] picture(int width, int height, int color, Bitmap.CompressFormat format) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 90 applies to JPEG; PNG ignores it.
		bitmap.compress(format, 90, out);
		return out.toByteArray();
	}

	/** Writes the bytes to a file of this name in the cache dir. */
	public static File file(String name, byte[] bytes) throws IOException {
		// Writing under an existing name replaces that file's bytes.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(file.toPath(), bytes);
		return file;
	}

	/** Puts small JPEG pictures of these colours on the device, all in "Camera", the first newest, and grants storage access. */
	public static List<File> pictures(int... colors) throws IOException {
		clear();
		List<File> files = new ArrayList<>();
		for (int color : colors) {
			// The file is named after the colour int, for example -65536 gives picture-65536.jpg.
			// A repeated colour reuses one file but still adds its own row.
			File file = file("picture" + color + ".jpg", picture(40, 30, color, Bitmap.CompressFormat.JPEG));
			// Ids 0, 1, 2 … and dates 1000, 999, 998 …, so the first colour is newest and comes
			// first in a query.
			image(files.size(), 1000 - files.size(), "Camera", file.getPath());
			files.add(file);
		}
		// Granted after the rows exist. The clear at the start dropped any rows left from earlier
		// calls.
		grantStorage();
		return files;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// The columns are exactly the projection. A column the switch does not know stays null in
		// every row.
		MatrixCursor cursor = new MatrixCursor(projection);
		// Any path containing "video" answers only video rows; every other path answers only
		// images.
		boolean videos = uri.getPath().contains("video");
		List<Row> sorted = new ArrayList<>(rows);
		// Sorts a copy, so rows keeps its insertion order. The sort is stable, so rows with equal
		// dates stay in the order they were added.
		sorted.sort(Comparator.comparingLong((Row row) -> row.date).reversed()); // "date_modified desc", as asked
		for (Row row : sorted) {
			if (row.video != videos) {
				continue;
			}
			Object[] values = new Object[projection.length];
			for (int n = 0; n < projection.length; n++) {
				switch (projection[n]) {
					case "_id": values[n] = row.id; break;
					case "date_modified": values[n] = row.date; break;
					case "bucket_display_name": values[n] = row.bucket; break;
					case "_data": values[n] = row.path; break;
					case "duration": values[n] = row.duration; break;
				}
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is answered as JPEG.
		return "image/jpeg"; // a video's thumbnail too
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		for (Row row : rows) {
			// The first row added with that id wins, so an image and a video sharing an id both
			// open the earlier row's thumbnail.
			if (row.id == ContentUris.parseId(uri)) {
				// Read-only; for an image this is the picture file itself.
				return ParcelFileDescriptor.open(new File(row.thumbnail), ParcelFileDescriptor.MODE_READ_ONLY);
			}
		}
		// Thrown when no row carries the id.
		throw new FileNotFoundException(uri.toString());
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The store changes only through the static helpers: insert answers null, and delete and
		// update report 0 rows.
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
