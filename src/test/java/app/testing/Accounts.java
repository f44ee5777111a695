package app.testing;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import server.ReplacementServer;

/** Puts accounts on the server replacement the way the registration screen does. */
public final class Accounts {
	private Accounts() {
	}

	public static void register(String phone, String nickname) throws IOException {
		MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("phone", phone)
				.addFormDataPart("code", ReplacementServer.smsCode(phone))
				.addFormDataPart("nickname", nickname)
				.addFormDataPart("sex", "男")
				.build();
		Request request = new Request.Builder().url(AppTestRunner.SERVER.baseUrl() + "/register").post(body).build();
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			if (!response.body().string().contains("\"code\":0")) {
				throw new IOException("not registered: " + phone);
			}
		}
	}
}
