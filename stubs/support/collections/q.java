/* Stand-in: shortened library name kept by the app's code; a thin class handing on to kotlin.jvm.internal.TypeIntrinsics. */
package support.collections;

import kotlin.jvm.internal.TypeIntrinsics;

public final class q {
	private q() {
	}

	public static boolean a(Object function, int arity) {
		return TypeIntrinsics.isFunctionOfArity(function, arity);
	}
}
