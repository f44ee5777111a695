/* Stand-in: shortened library name kept by the app's code; a thin class handing on to kotlin.jvm.internal.Lambda. */
package support.collections;

import kotlin.jvm.internal.Lambda;

public abstract class i_2<R> extends Lambda<R> {
	public i_2(int arity) {
		super(arity);
	}
}
