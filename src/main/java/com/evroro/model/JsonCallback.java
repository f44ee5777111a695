/*
 * OkHttp callback that reads a response body as text and parses it into a JSONObject for the
 * completion. A transport failure, missing body, non-2xx status, empty text or text that does not
 * parse gives null. A null completion is checked before every call.
 */
package com.evroro.model;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.ResponseBody;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class JsonCallback implements Callback {
	public final Function1<? super JSONObject, Unit> completion;

	public JsonCallback(Function1<? super JSONObject, Unit> completion) {
		this.completion = completion;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		if (completion != null) {
			completion.invoke(null);
		}
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		ResponseBody body = response.body();
		if (body == null) {
			if (completion != null) {
				completion.invoke(null);
			}
			return;
		}

		// string() reads the whole body. An IOException from it propagates out of onResponse,
		// which declares it, and the completion is not called.
		String json = body.string();
		body.close();
		if (response.isSuccessful() && json.length() != 0) {
			JSONObject object;
			try {
				// The text must be a JSON object. An array such as "[1]" throws here and becomes
				// null.
				object = new JSONObject(json);
			} catch (Exception e) {
				if (completion != null) {
					completion.invoke(null);
				}
				return;
			}
			if (completion != null) {
				completion.invoke(object);
			}
			return;
		}
		if (completion != null) {
			completion.invoke(null);
		}
	}
}
