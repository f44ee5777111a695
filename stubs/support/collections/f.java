/* Stand-in: shortened library name kept by the app's code; a thin class handing on to kotlin.jvm.internal.DefaultConstructorMarker (always passed null). */
package support.collections;

public final class f {
	private f() {
	}
}
