package app.boot;

import android.content.Context;

import support.collections.h_2;

/**
 * Only checks its argument. A null context throws NullPointerException.
 */
public final class AppBootstrap {
	public AppBootstrap(Context context){
		if (context == null) {
			h_2.a("context");
			throw null;
		}
	}
}
