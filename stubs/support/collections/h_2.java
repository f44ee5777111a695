/* Stand-in: shortened library name kept by the app's code; a thin class handing on to kotlin.jvm.internal.Intrinsics (Kotlin 1.3 names). */
package support.collections;

import kotlin.jvm.internal.Intrinsics;

public class h_2 {
	protected h_2() {
	}

	/** throwParameterIsNullException: throws by itself, as Kotlin 1.3 did. */
	public static void a(String paramName) {
		throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
	}

	public static void a(Object value, String expression) {
		Intrinsics.checkExpressionValueIsNotNull(value, expression);
	}

	public static boolean a(Object first, Object second) {
		return Intrinsics.areEqual(first, second);
	}

	public static void b(String propertyName) {
		Intrinsics.throwUninitializedPropertyAccessException(propertyName);
	}

	public static void a() {
		Intrinsics.throwNpe();
	}
}
