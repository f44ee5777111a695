/* Stand-in: shortened library name kept by the app's code; the same Kotlin Intrinsics names as support.collections.h_2. */
package i.m.c;

public final class h_2 extends support.collections.h_2 {
	private h_2() {
	}
}
