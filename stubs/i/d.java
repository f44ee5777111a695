/* Stand-in: shortened library name kept by the app's code; a thin class handing on to kotlin.Pair (only built, and read by i.j.e.a). */
package i;

public final class d<A, B> {
	public final A a;
	public final B b;

	public d(A first, B second) {
		this.a = first;
		this.b = second;
	}
}
