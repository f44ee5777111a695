package app.localdb;

import android.util.Log;

import support.collections.h_2;

/**
 * Both methods log under the "applog" tag, the same tag LocalDb uses. A null message throws.
 */
public final class LogUtils {

    public static final void logDebug(String str) {
        if (str != null) {
            Log.d("applog", str);
        } else {
            h_2.a("msg");
            throw null;
        }
    }

    public static final void logError(String str) {
        if (str != null) {
            Log.e("applog", str);
        } else {
            h_2.a("msg");
            throw null;
        }
    }

}
