/*
 * OkHttp callback that reads a whole response body into a byte array and passes it to the
 * completion. The completion gets null for a transport failure, a missing body, an unsuccessful
 * status, an empty body or an IOException while reading. Any other throwable is rethrown
 * unchecked.
 */
package com.evroro.model;


import kotlin.io.CloseableKt;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.ResponseBody;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ByteCallback implements Callback {
	public final Function1<? super byte[], Unit> completion;

	public ByteCallback(Function1<? super byte[], Unit> completion) {
		this.completion = completion;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		completion.invoke(null);
	}

	@Override
	public void onResponse(Call call, Response response) {
		try {
			ResponseBody body = response.body();
			if (body == null) {
				completion.invoke(null);
				return;
			}

			// contentLength is -1 when the server gave no length.
			long contentLength = body.contentLength();
			// A Java array holds at most Integer.MAX_VALUE bytes. Throwing here sends control to
			// the IOException catch, which reports null.
			if (contentLength > Integer.MAX_VALUE) {
				throw new IOException("Cannot buffer entire body for content length: " + contentLength);
			}

			okio.BufferedSource source = body.source();
			byte[] bytes;
			try {
				bytes = source.readByteArray();
			} catch (Throwable e) {
				// closeFinally closes the source and adds any close error to e as a suppressed
				// exception, so the read error is the one rethrown.
				CloseableKt.closeFinally(source, e);
				throw e;
			}
			CloseableKt.closeFinally(source, null);

			int len = bytes.length;
			// The check is skipped for an unknown length. For example, a header of 100 with 90
			// bytes read throws, and the caller gets null.
			if (contentLength != -1L && contentLength != len) {
				throw new IOException("Content-Length (" + contentLength + ") and stream length (" + len + ") disagree");
			}

			body.close();
			// A non-2xx status or a zero-length body both end in null, the same as a failure.
			if (response.isSuccessful() && bytes.length != 0) {
				completion.invoke(bytes);
				return;
			}
			completion.invoke(null);
		} catch (IOException e) {
			// A body that cannot be read whole is reported as null, as a failure is.
			completion.invoke(null);
		} catch (Throwable thrown) {
			// Anything that is not an IOException, such as an error thrown by the completion
			// itself, escapes unchanged.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
