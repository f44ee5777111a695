package com.evroro.model;

import j.f;
import j.f0;
import j.g;
import j.h0;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class JsonCallback implements g {
	public final Function1<? super JSONObject, Unit> completion;

	public JsonCallback(Function1<? super JSONObject, Unit> completion) {
		this.completion = completion;
	}

	@Override
	public void a(f call, IOException e) {
		// completion may be null, so every path checks it before calling.
		if (completion != null) {
			completion.invoke(null);
		}
	}

	@Override
	public void a(f call, f0 response) {
		h0 body = response.h;
		if (body == null) {
			if (completion != null) {
				completion.invoke(null);
			}
			return;
		}

		String json = body.e();
		body.close();
		// An unsuccessful, empty or unparsable body reports null.
		if (response.b() && json.length() != 0) {
			JSONObject object1;
			try {
				object1 = new JSONObject(json);
			} catch (Exception e) {
				if (completion != null) {
					completion.invoke(null);
				}
				return;
			}
			if (completion != null) {
				completion.invoke(object1);
			}
			return;
		}
		if (completion != null) {
			completion.invoke(null);
		}
	}
}
