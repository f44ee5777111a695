/*
 * Shared HTTP setup. A static client and base URL are set when Net is constructed. Two builders
 * produce form and multipart request bodies that are signed with the stored id and session. Http
 * sends requests on that client and routes each response to JsonCallback or ByteCallback. Each
 * builder keeps every text value it adds in a list. build() sorts that list and appends token_t, a
 * timestamp in seconds, token_u, the id, and token_v, an Md5 hex of the joined values, timestamp
 * and session. Nothing is appended when the id or session is blank. Until a Net has been
 * constructed, client is null.
 */
package com.evroro.model;


import app.chat.ApiRequests;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class Net {
	public static OkHttpClient client;
	public static String baseUrl = "";
	public static final Http http = new Http();

	/**
	 * Constructing any Net instance overwrites the static baseUrl and client, so each construction
	 * replaces the client that Http uses.
	 */
	public Net() {
		baseUrl = "https://api.sample.example/app";
		OkHttpClient defaultClient = new OkHttpClient(new OkHttpClient.Builder());
		// newBuilder copies the default client's settings, so client ends up with the same
		// defaults.
		OkHttpClient.Builder builder = defaultClient.newBuilder();
		client = new OkHttpClient(builder);
	}

	public static final class MultipartBuilder {
		public final MultipartBody.Builder builder;
		public final List<String> values;

		public MultipartBuilder() {
			MultipartBody.Builder builder = new MultipartBody.Builder();
			builder.setType(MultipartBody.FORM);
			this.builder = builder;
			values = new ArrayList<>();
		}

		public final MultipartBuilder addField(String name, String value) {
			// Values are recorded without their names, so the signature covers only the values, in
			// sorted order.
			values.add(value);
			builder.addFormDataPart(name, value);
			return this;
		}

		public final MultipartBuilder addFile(String name, byte[] data, String mime) {
			// the part's file name is the kind of content named in the mime type
			String kind = !StringsKt.contains(mime, "video", false)
					? StringsKt.contains(mime, "image", false) ? "image"
					: StringsKt.contains(mime, "text", false) ? "text" : "" : "video";

			// File parts are not added to values, so file content never enters the signature.
			builder.addFormDataPart(name, kind, RequestBody.create(data, MediaType.get(mime)));
			return this;
		}

		public final RequestBody build() {
			String id = ApiRequests.getParam("id");
			String session = ApiRequests.getParam("session");
			// The timestamp is whole seconds, since milliseconds are divided by 1000.
			String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

			// signs the request with the sorted values, the timestamp and the session
			if (!StringsKt.isBlank(id) && !StringsKt.isBlank(session)) {
				// The list is sorted in place. For values "b" and "a" the signed text is "ab"
				// followed by the timestamp and then the session.
				CollectionsKt.sort(values);
				// The token fields are added after sorting and are not put in values, so they are
				// not part of their own signature.
				builder.addFormDataPart("token_t", timestamp);
				builder.addFormDataPart("token_u", id);
				builder.addFormDataPart("token_v", Md5.hex(
						CollectionsKt.joinToString(values, "", "", "", -1, "...", null)
								+ timestamp + session, 16));
			}

			return builder.build();
		}
	}

	public static final class FormBuilder {
		public final FormBody.Builder builder = new FormBody.Builder();
		public final List<String> values = new ArrayList<>();

		public final FormBuilder add(String name, String value) {
			values.add(value);
			builder.add(name, value);
			return this;
		}

		public final RequestBody build() {
			String id = ApiRequests.getParam("id");
			String session = ApiRequests.getParam("session");
			String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

			// signs the request with the sorted values, the timestamp and the session
			if (!StringsKt.isBlank(id) && !StringsKt.isBlank(session)) {
				// The form builder signs the same way as the multipart builder. Its values are
				// sorted and joined with no separator and no limit.
				CollectionsKt.sort(values);
				builder.add("token_t", timestamp);
				builder.add("token_u", id);
				builder.add("token_v", Md5.hex(
						CollectionsKt.joinToString(values, "", "", "", -1, "...", null)
								+ timestamp + session, 16));
			}

			return builder.build();
		}
	}

	public static final class Http {
		private Http() {
		}

		public final OkHttpClient getClient() {
			return Net.client;
		}

		public final Call enqueueJson(String url, RequestBody body, Function1<? super JSONObject, Unit> completion) {
			Request request;
			// With a body the request is a POST. Without one, Request.Builder keeps its default
			// GET.
			if (body != null) {
				Request.Builder builder = new Request.Builder();
				builder.url(url);
				builder.post(body);
				request = builder.build();
			} else {
				Request.Builder builder = new Request.Builder();
				builder.url(url);
				request = builder.build();
			}
			Call call = getClient().newCall(request);
			// enqueue runs the call asynchronously, so the completion is called later on an OkHttp
			// worker thread, not on the caller's thread.
			call.enqueue(new JsonCallback(completion));
			// The returned Call lets the caller cancel the request. A cancelled call reaches
			// onFailure, which passes null.
			return call;
		}

		public final Call enqueueBytes(String url, RequestBody body, Function1<? super byte[], Unit> completion) {
			Request request;
			if (body != null) {
				Request.Builder builder = new Request.Builder();
				builder.url(url);
				builder.post(body);
				request = builder.build();
			} else {
				Request.Builder builder = new Request.Builder();
				builder.url(url);
				request = builder.build();
			}
			Call call = getClient().newCall(request);
			// Byte responses go to ByteCallback, which returns null for an empty or failed body,
			// just as the JSON path does.
			call.enqueue(new ByteCallback(completion));
			return call;
		}
	}
}
