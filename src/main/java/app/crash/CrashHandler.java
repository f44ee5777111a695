/*
 * Reports uncaught exceptions to a server, sending each distinct stack trace once. The constructor
 * installs the handler as the process-wide default and keeps the handler it replaced. On a crash
 * it renders the stack trace to text and hashes its UTF-8 bytes. It then looks that hash up in
 * LocalDb's crash table, and if it is missing, posts a multipart form with device, build, message
 * and stack fields to Net.baseUrl + "/crash". The crashing thread blocks on a latch until
 * CrashUploadCallback settles the call, and the exception is then handed to the earlier handler.
 */
package app.crash;

import com.evroro.model.Md5;
import kotlin.text.Charsets;
import android.database.Cursor;
import android.os.Build;

import app.localdb.AppContext;
import app.localdb.LocalDb;

import com.evroro.model.Net;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.concurrent.CountDownLatch;

public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
    /**
     * Field initializers run before the constructor body, so this captures the handler that was
     * installed before this one, not this object.
     */
    public Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    
    public CrashHandler() {
        // Must come after the capture in the field above; otherwise previousHandler would point
        // back at this handler.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    
    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        // Everything inside, including the InterruptedException that latch.await can throw, is
        // passed to rethrow and propagates unchanged.
        try {
        if (thread == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter thread");
        } else if (ex == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter ex");
        } else {
            final StringWriter stringWriter = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(stringWriter);
            // The writers are closed before toString; StringWriter keeps its buffer after close,
            // so the full trace is still read.
            ex.printStackTrace(printWriter);
            printWriter.close();
            stringWriter.close();
            String message = ex.getMessage();
            if (message == null) {
                // addField receives "" rather than null when the exception has no message.
                message = "";
            }
            final String stack = stringWriter.toString();
            Intrinsics.checkExpressionValueIsNotNull(stack, "sw.toString()");
            int hasTrace = 0;
            // An empty trace skips hashing, lookup and upload, and leaves recorded at 0.
            if (stack.length() > 0) {
                hasTrace = 1;
            }
            int recorded = 0;
            if (hasTrace != 0) {
                final Charset charset = Charsets.UTF_8;
                final byte[] bytes = stack.getBytes(charset);
                Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
                // The hash identifies the full trace text, so two crashes differing in any stack
                // line get different rows.
                final String md5 = Md5.hex(bytes);
                Intrinsics.checkNotNullParameter(md5, "md5");
                try {
                    // Dedupe lookup in the crash table. If the query fails, recorded stays 0 and the
                    // crash is uploaded anyway.
                    final Cursor cursor = LocalDb.query("SELECT md5 FROM " + "crash" + " WHERE md5='" + md5 + "' LIMIT 1", new String[0]);
                    // Any matching row sets recorded to 1, which suppresses the upload below.
                    recorded = (cursor.moveToNext() ? 1 : 0);
                    cursor.close();
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                if (recorded == 0) {
                    final Net.MultipartBuilder multipartBuilder = new Net.MultipartBuilder();
                    String value = Build.BRAND;
                    Intrinsics.checkExpressionValueIsNotNull(value, "Build.BRAND");
                    multipartBuilder.addField("brand", value);
                    value = Build.DEVICE;
                    Intrinsics.checkExpressionValueIsNotNull(value, "Build.DEVICE");
                    multipartBuilder.addField("device", value);
                    multipartBuilder.addField("os", "android");
                    value = Build.VERSION.RELEASE;
                    Intrinsics.checkExpressionValueIsNotNull(value, "Build.VERSION.RELEASE");
                    multipartBuilder.addField("os_version", value);
                    value = Build.MODEL;
                    Intrinsics.checkExpressionValueIsNotNull(value, "Build.MODEL");
                    multipartBuilder.addField("model", value);
                    multipartBuilder.addField("version_code", String.valueOf(AppContext.versionCode));
                    multipartBuilder.addField("version_name", AppContext.versionName);
                    multipartBuilder.addField("commit_id", AppContext.commitId);
                    multipartBuilder.addField("message", message);
                    multipartBuilder.addField("stack", stack);
                    // The count is 1 because exactly one callback, onFailure or onResponse, counts
                    // it down per call.
                    final CountDownLatch latch = new CountDownLatch(1);
                    final Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(Net.baseUrl + "/crash");
                    requestBuilder.post(multipartBuilder.build());
                    final Request request = requestBuilder.build();
                    // enqueue runs the call on OkHttp's dispatcher thread; the callback stores md5
                    // and releases the latch from there.
                    Net.http.getClient().newCall(request).enqueue(new CrashUploadCallback(latch, md5));
                    // Blocks the crashing thread so the previous handler is not reached before the
                    // upload has finished or failed.
                    latch.await();
                }
            }
            // Null when no default handler existed at construction; the exception is then not
            // passed on.
            final Thread.UncaughtExceptionHandler previousHandler = this.previousHandler;
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, ex);
            }
        }
        }
        catch (Throwable throwable) {
            // Written as throw so the compiler sees this branch end; rethrow itself never returns.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
