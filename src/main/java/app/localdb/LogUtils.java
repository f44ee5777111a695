package app.localdb;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both methods log under the "applog" tag, the same tag LocalDb uses. A null message throws.
 */
public final class LogUtils {

    public static final void logDebug(String str) {
        if (str != null) {
            Log.d("applog", str);
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter msg");
        }
    }

    public static final void logError(String str) {
        if (str != null) {
            Log.e("applog", str);
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter msg");
        }
    }

}
