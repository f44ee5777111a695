/* Stand-in: shortened library name kept by the app's code; a thin class handing on to kotlin.collections.EmptyMap. */
package i.j;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class i_2 {
	public static final Map b = MapsKt.emptyMap();

	private i_2() {
	}
}
