/* Stand-in: shortened library name kept by the app's code; a thin class handing on to kotlin.collections (MapsKt.mapOf, CollectionsKt.toByteArray). */
package i.j;

import java.util.Collection;
import java.util.Map;

import i.d;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class e {
	private e() {
	}

	@SafeVarargs
	public static <K, V> Map<K, V> a(d<? extends K, ? extends V>... pairs) {
		Pair[] real = new Pair[pairs.length];
		for (int n = 0; n < pairs.length; n++) {
			real[n] = new Pair<>(pairs[n].a, pairs[n].b);
		}
		return MapsKt.mapOf(real);
	}

	public static byte[] a(Collection<Byte> bytes) {
		return CollectionsKt.toByteArray(bytes);
	}
}
