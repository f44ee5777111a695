/*
 * Turns Java objects into JSON text in two steps. The ordered writers first reduce the object to
 * scalars, Lists and Maps, and toJson then renders that reduced value. The writers mirror
 * JsonMapper's readers, except that no NumberConverter is registered.
 */
package json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class JsonWriter {
	public static List<WriteConverter> writers = new ArrayList<WriteConverter>();

	static {
		writers.add(new PassThroughConverter());
		writers.add(new EnumConverter());
		writers.add(new StringConverter());
		writers.add(new MapConverter());
		writers.add(new CollectionConverter());
		writers.add(new ArrayConverter());
		writers.add(new ObjectConverter());
	}

	public static String toJson(final Object obj) {
		if (obj == null) {
			return null;
		}
		final Object object = toJsonValue(obj);
		// Branches on the reduced value, not on obj, so a bean reduced by ObjectConverter arrives
		// here as a Map.
		if (JsonTypes.isScalar(object.getClass())) {
			return org.json.alipay.b.c(object.toString());
		} else if (Collection.class.isAssignableFrom(object.getClass())) {
			// The cast holds for the writers shown, because CollectionConverter and ArrayConverter
			// both return an ArrayList.
			final List<?> list = (List<?>) object;
			return new org.json.alipay.a(list).toString();
		} else if (Map.class.isAssignableFrom(object.getClass())) {
			final Map<?, ?> map = (Map<?, ?>) object;
			return new org.json.alipay.b(map).toString();
		} else {
			throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
		}
	}

	public static Object toJsonValue(final Object obj) {
		Object result = null;
		if (obj == null) {
			return null;
		} else {
			// The first supporting writer with a non-null result wins. A null obj returns null,
			// which ObjectConverter turns into an omitted field and array or collection writing
			// turns into a null entry.
			for (final WriteConverter c : writers) {
				if (c.supports(obj.getClass())) {
					result = c.serialize(obj);
					if (result != null) {
						return result;
					}
				}
			}
		}
		if (result == null) {
			throw new IllegalArgumentException("Unsupported Class : " + obj.getClass());
		}
		return result;
	}
}
