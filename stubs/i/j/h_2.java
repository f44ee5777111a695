/* Stand-in: shortened library name kept by the app's code; a thin class handing on to kotlin.collections.EmptyList. */
package i.j;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class h_2 {
	public static final Collection b = CollectionsKt.emptyList();

	private h_2() {
	}
}
