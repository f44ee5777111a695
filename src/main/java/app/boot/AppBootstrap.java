/*
 * Only checks that the given Context is non-null; keeps no state.
 */
package app.boot;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class AppBootstrap {
	public AppBootstrap(Context context){
		Intrinsics.checkNotNullParameter(context, "context");
	}
}
