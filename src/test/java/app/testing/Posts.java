/*
 * Calls the server replacement over HTTP as an existing user. Each request takes the id and
 * session from the server's stored record for the phone, so that record needs a session. call
 * sends extra fields in name/value pairs. publish uploads a post with images and reads its id from
 * the answer. subscribe looks up each topic name and saves the ids it found. All of them go
 * through post, which returns the body text whatever the HTTP status.
 */
package app.testing;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Calls the server replacement as a signed-in user (id + session, as the publish screen's upload does). */
public final class Posts {
	private Posts() {
	}

	/** Posts a multipart form to path ("/flow?method=upload" ...) as the user with this phone; answers the body. */
	public static String call(String phone, String path, String... fields) throws IOException {
		// The record the server keeps for that phone, read directly from the in-process server.
		Map<String, String> user = AppTestRunner.SERVER.user(phone);
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("id", user.get("id")).addFormDataPart("session", user.get("session"));
		// Fields go in pairs, name then value, so ("name", "x") adds one part. An odd count makes
		// fields[i + 1] run past the end and throw.
		for (int i = 0; i < fields.length; i += 2) {
			body.addFormDataPart(fields[i], fields[i + 1]);
		}
		return post(path, body.build());
	}

	/** Publishes a post with the given images (jpeg bytes) as the app's upload does; answers its id. */
	public static long publish(String phone, String tag, String text, byte[]... images) throws IOException {
		Map<String, String> user = AppTestRunner.SERVER.user(phone);
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("id", user.get("id")).addFormDataPart("session", user.get("session"))
				.addFormDataPart("text", text).addFormDataPart("tag", tag).addFormDataPart("config", "{}");
		for (byte[] image : images) {
			// Each image becomes its own part named "file", in the order given.
			body.addFormDataPart("file", "file", RequestBody.create(image, MediaType.get("image/jpg")));
		}
		// Takes the first "id": followed by digits in the answer, so a body holding "id":42 gives
		// 42. Without such a match, an IOException naming the text is thrown.
		Matcher id = Pattern.compile("\"id\":(\\d+)").matcher(post("/flow?method=upload", body.build()));
		if (!id.find()) {
			throw new IOException("not published: " + text);
		}
		return Long.parseLong(id.group(1));
	}

	/** Subscribes the user to the topics with these names (as "manage my topics" saves them). */
	public static void subscribe(String phone, String... names) throws IOException {
		StringBuilder ids = new StringBuilder();
		for (String name : names) {
			// Uses the first id in each search answer. A name with no match adds nothing and
			// raises no error.
			Matcher id = Pattern.compile("\"id\":(\\d+)").matcher(call(phone, "/forum?method=search", "name", name));
			if (id.find()) {
				ids.append(id.group(1)).append(' ');
			}
		}
		// Ids 3 and 7 are saved as "3 7"; trim removes the trailing space. With no names, or no
		// matches, "" is saved.
		call(phone, "/forum?method=save", "data", ids.toString().trim());
	}

	private static String post(String path, RequestBody body) throws IOException {
		Request request = new Request.Builder().url(AppTestRunner.SERVER.baseUrl() + path).post(body).build();
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			// The body is read once and the response is closed by try-with-resources.
			return response.body().string();
		}
	}
}
