/* Stand-in: shortened library name kept by the app's code; a thin class handing on to androidx.core.content.ContextCompat. */
package h.h.e;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class a {
	private a() {
	}

	public static int a(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission);
	}
}
