package com.evroro.model;

import com.alipay.sdk.app.PayResultActivity;

import app.chat.ApiRequests;

import j.a0;
import j.b0;
import j.d0;
import j.e0;
import j.f;
import j.u;
import j.z;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class Net {
	public static b0 client;
	public static String baseUrl = "";
	public static final Http http = new Http();

	/**
	 * Each new instance resets the static baseUrl and client. client stays null until one is made.
	 */
	public Net() {
		baseUrl = "https://api.sample.example/app";
		b0 defaultClient = new b0(new b0.a());
		b0.a builder = new b0.a(defaultClient);
		client = new b0(builder);
	}

	public static final class MultipartBuilder {
		public final a0.a builder;
		public final List<String> values;

		public MultipartBuilder() {
			a0.a builder = new a0.a(null, 1);
			builder.a(a0.h);
			this.builder = builder;
			values = new ArrayList<>();
		}

		public final MultipartBuilder addField(String name, String value) {
			// Only values, not field names, take part in the signature.
			values.add(value);
			builder.a(name, value);
			return this;
		}

		public final MultipartBuilder addFile(String name, byte[] data, String mime) {
			// the part's file name is the kind of content named in the mime type
			String kind = !StringsKt.contains(mime, "video", false)
					? StringsKt.contains(mime, "image", false) ? "image"
					: StringsKt.contains(mime, "text", false) ? "text" : "" : "video";

			// For example, mime "image/png" gives the part file name "image", and
			// "application/pdf" gives "".
			builder.a(name, kind, e0.a.a(e0.a_3, data, z.b(mime), 0, 0, 6));
			return this;
		}

		public final e0 build() {
			String id = ApiRequests.getValue("id");
			String session = ApiRequests.getValue("session");
			// The timestamp is in whole seconds: 1700000000123 ms becomes "1700000000".
			String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

			// signs the request with the sorted values, the timestamp and the session
			if (!StringsKt.isBlank(id) && !StringsKt.isBlank(session)) {
				PayResultActivity.b.b(values);
				// The token fields are added after the signature is computed and are never put
				// into values, so they are not signed themselves.
				builder.a("token_t", timestamp);
				builder.a("token_u", id);
				// Values are joined with no separator. For example, ["a","b"] with timestamp "100"
				// and session "s" gives "ab100s".
				builder.a("token_v", PayResultActivity.b.a(
						CollectionsKt.joinToString(values, "", "", "", -1, "...", null)
								+ timestamp + session, 16));
			}

			// When id or session is blank, no token fields are added.
			return builder.a();
		}
	}

	public static final class FormBuilder {
		public final u.a builder = new u.a(null, 1);
		public final List<String> values = new ArrayList<>();

		public final FormBuilder add(String name, String value) {
			values.add(value);
			builder.a(name, value);
			return this;
		}

		public final e0 build() {
			String id = ApiRequests.getValue("id");
			String session = ApiRequests.getValue("session");
			String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

			// signs the request with the sorted values, the timestamp and the session
			if (!StringsKt.isBlank(id) && !StringsKt.isBlank(session)) {
				PayResultActivity.b.b(values);
				builder.a("token_t", timestamp);
				builder.a("token_u", id);
				builder.a("token_v", PayResultActivity.b.a(
						CollectionsKt.joinToString(values, "", "", "", -1, "...", null)
								+ timestamp + session, 16));
			}

			return builder.a();
		}
	}

	public static final class Http {
		private Http() {
		}

		public final b0 getClient() {
			return Net.client;
		}

		public final f enqueueJson(String url, e0 body, Function1<? super JSONObject, Unit> completion) {
			d0 request;
			// A null body builds the request from the url alone.
			if (body != null) {
				d0.a builder = new d0.a();
				builder.b(url);
				builder.a(body);
				request = builder.a();
			} else {
				d0.a builder = new d0.a();
				builder.b(url);
				request = builder.a();
			}
			f call = getClient().a(request);
			call.a(new JsonCallback(completion));
			return call;
		}

		public final f enqueueBytes(String url, e0 body, Function1<? super byte[], Unit> completion) {
			d0 request;
			if (body != null) {
				d0.a builder = new d0.a();
				builder.b(url);
				builder.a(body);
				request = builder.a();
			} else {
				d0.a builder = new d0.a();
				builder.b(url);
				request = builder.a();
			}
			f call = getClient().a(request);
			call.a(new ByteCallback(completion));
			return call;
		}
	}
}
