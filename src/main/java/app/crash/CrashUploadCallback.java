/*
 * OkHttp callback for one crash upload. Whatever the outcome, it releases the latch CrashHandler
 * waits on. On a successful response it first inserts the trace's md5 into the crash table.
 */
package app.crash;

import android.content.ContentValues;

import app.localdb.LocalDb;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public final class CrashUploadCallback implements Callback {
    /**
     * Shared with the waiting CrashHandler; each path through onFailure or onResponse counts it
     * down once.
     */
    public final CountDownLatch latch;
    public final String md5;
    
    public CrashUploadCallback(CountDownLatch latch, String md5) {
        this.latch = latch;
        this.md5 = md5;
    }
    
    @Override
    public void onFailure(Call call, IOException e) {
        if (call == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter call");
        } else if (e == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter e");
        } else {
            // A failed call stores nothing, so the same trace is tried again on its next crash.
            this.latch.countDown();
        }
    }
    
    @Override
    public void onResponse(Call call, Response response) {
        if (call == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter call");
        } else if (response == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter response");
        } else {
            // The body is closed unread; OkHttp requires this to release the connection.
            final ResponseBody body = response.body();
            if (body != null) {
                body.close();
            }
            final String md5 = this.md5;
            Intrinsics.checkNotNullParameter(md5, "md5");
            // Storing md5 after an accepted upload is what makes CrashHandler skip an identical
            // trace next time.
            if (response.isSuccessful()) {
                final ContentValues contentValues = new ContentValues();
                contentValues.put("md5", md5);
                LocalDb.insert("crash", contentValues);
            }
            // Counted down after the insert, so the row already exists when CrashHandler resumes.
            this.latch.countDown();
        }
    }
}
