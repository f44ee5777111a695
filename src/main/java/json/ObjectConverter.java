/*
 * Fallback converter that maps any object to and from field names by reflection. Both directions
 * walk declared fields from the runtime or target class up through each superclass, stop before
 * Object, and force access to private fields. Writing converts each non-null field value through
 * JsonWriter.toJsonValue into a TreeMap. Reading fills a new instance from the matching keys of an
 * org.json.alipay.b, decoding each with the field's generic type. Reflection errors are rethrown
 * unchecked.
 */
package json;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public final class ObjectConverter implements ReadConverter, WriteConverter {

    @Override
    public final Object serialize(final Object obj) {
        try {
            // TreeMap orders the output keys alphabetically by field name; a superclass field
            // sharing a subclass field's name is visited later and overwrites it.
            final Map<String, Object> map = new TreeMap<String, Object>();
            Class<?> clazz = obj.getClass();
            while (true) {
                // getDeclaredFields also returns static fields, so those are written as well.
                final Field[] fields = clazz.getDeclaredFields();
                if (clazz.equals(Object.class)) {
                    break;
                }
                if (fields != null && fields.length > 0) {
                    for (final Field field : fields) {
                        Object jsonValue = null;
                        // Skips this$0, the enclosing-instance field of an inner class, so an
                        // inner object does not pull in its outer one.
                        if (field == null || "this$0".equals(field.getName())) {
                            continue;
                        }
                        final boolean access = field.isAccessible();
                        field.setAccessible(true);
                        final Object fieldObj = field.get(obj);
                        if (fieldObj != null) {
                            field.setAccessible(access);
                            jsonValue = JsonWriter.toJsonValue(fieldObj);
                        }
                        // Null fields are left out rather than written as null.
                        if (jsonValue != null) {
                            map.put(field.getName(), jsonValue);
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }
            return map;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final boolean supports(final Class<?> clazz) {
        // Supports every class, which is why this converter sits last in both converter lists.
        return true;
    }

    @Override
    public final Object deserialize(final Object json, final Type type) {
        try {
            final Class<?> jsonType = json.getClass();
            // Anything but an org.json.alipay.b returns null; as the last reader, this makes
            // JsonMapper.decode return null.
            if (!jsonType.equals(org.json.alipay.b.class)) {
                return null;
            }
            final org.json.alipay.b jsonObj = (org.json.alipay.b) json;
            // The target must be a plain Class with an accessible no-arg constructor; a
            // parameterized type fails the cast and is rethrown.
            final Class<?> clazz = (Class<?>) type;
            final Object javaObj = clazz.newInstance();
            Class<?> current = clazz;
            while (true) {
                final Field[] fields = current.getDeclaredFields();
                if (current.equals(Object.class)) {
                    break;
                }
                if (fields != null && fields.length > 0) {
                    for (final Field field : fields) {
                        final String key = field.getName();
                        final Type fieldType = field.getGenericType();
                        // Fields without a matching key keep whatever the constructor set, and
                        // same-named fields in a subclass and its superclass are both set from the
                        // one key.
                        if (jsonObj.b(key)) {
                            if (!field.isAccessible()) {
                                field.setAccessible(true);
                            }
                            final Object value = jsonObj.a(key);
                            // Decoding with getGenericType lets a List<String> field reach
                            // CollectionConverter together with its element type.
                            field.set(javaObj, JsonMapper.decode(value, fieldType));
                        }
                    }
                }
                current = current.getSuperclass();
            }
            return javaObj;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
