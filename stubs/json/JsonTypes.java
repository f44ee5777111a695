/* Stand-in: the type helper that the json/ mapper calls (not in the tree). */
package json;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class JsonTypes {
	private JsonTypes() {
	}

	/** Whether values of the class go into JSON unchanged: primitives, their boxes and strings. */
	public static boolean isScalar(Class<?> clazz) {
		return clazz.isPrimitive() || clazz == String.class || clazz == Boolean.class || clazz == Character.class
				|| clazz == Byte.class || clazz == Short.class || clazz == Integer.class || clazz == Long.class
				|| clazz == Float.class || clazz == Double.class;
	}

	/** The raw class of a type. */
	public static Class<?> rawClass(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) type).getRawType();
		}
		if (type instanceof GenericArrayType) {
			return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
		}
		return Object.class;
	}
}
