/*
 * Registers a test account by posting the registration form over HTTP to the replacement server's
 * /register, with the SMS code the server holds for that phone. An IOException is thrown unless
 * the answer reports code 0.
 */
package app.testing;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import server.ReplacementServer;

/** Puts accounts on the server replacement the way the registration screen does. */
public final class Accounts {
	private Accounts() {
	}

	public static void register(String phone, String nickname) throws IOException {
		// Registers without an avatar part.
		register(phone, nickname, null);
	}

	/** Registers with an avatar (JPEG bytes), as the registration screen sends it, when photo is not null. */
	public static void register(String phone, String nickname, byte[] photo) throws IOException {
		// The code comes from the server replacement itself, so registration passes its SMS check.
		// The sex field is always "0".
		MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("phone", phone)
				.addFormDataPart("code", ReplacementServer.smsCode(phone))
				.addFormDataPart("nickname", nickname)
				.addFormDataPart("sex", "0");
		if (photo != null) {
			// Sent as the part "file", named photo.jpg.
			form.addFormDataPart("file", "photo.jpg", RequestBody.create(photo, MediaType.get("image/jpg")));
		}
		MultipartBody body = form.build();
		Request request = new Request.Builder().url(AppTestRunner.SERVER.baseUrl() + "/register").post(body).build();
		// try-with-resources closes the response once its body has been read as a string.
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			// Success is a substring match on the JSON text, so any answer containing "code":0
			// counts. Anything else throws and names the phone.
			if (!response.body().string().contains("\"code\":0")) {
				throw new IOException("not registered: " + phone);
			}
		}
	}
}
