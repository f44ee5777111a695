/* Stand-in: shortened library name kept by the app's code; the same kotlin.jvm.internal.Lambda as support.collections.i_2. */
package i.m.c;

public abstract class i_2<R> extends support.collections.i_2<R> {
	public i_2(int arity) {
		super(arity);
	}
}
