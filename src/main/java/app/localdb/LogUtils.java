/*
 * Thin wrappers over android.util.Log under the tag "applog", at debug and error level. Each
 * throws NullPointerException on a null message instead of logging it.
 */
package app.localdb;

import android.util.Log;

public final class LogUtils {

    public static final void logDebug(String msg) {
        if (msg != null) {
            Log.d("applog", msg);
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter msg");
        }
    }

    public static final void logError(String msg) {
        if (msg != null) {
            Log.e("applog", msg);
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter msg");
        }
    }

}
