/*
 * Converts maps in both directions. Writing turns each key and value into a JSON value and makes
 * every key a string. The result keeps the source map's iteration order. Reading accepts only one
 * exact input class, builds a map of the declared type and decodes every entry by the declared
 * generic key and value types, through JsonMapper.
 */
package json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public final class MapConverter implements ReadConverter, WriteConverter {

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public final Object serialize(final Object obj) {
        // LinkedHashMap keeps the source map's order. Keys are turned into strings after
        // conversion, so two keys with the same string form leave one entry, holding the value put
        // last.
        final Map<String, Object> jsonMap = new LinkedHashMap<String, Object>();
        for (final Map.Entry entry : ((Map<?, ?>) obj).entrySet()) {
            final Object jsonValue = JsonWriter.toJsonValue(entry.getValue());
            jsonMap.put(String.valueOf(JsonWriter.toJsonValue(entry.getKey())), jsonValue);
        }
        return jsonMap;
    }

    @Override
    public final boolean supports(final Class<?> clazz) {
        return Map.class.isAssignableFrom(clazz);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public final Object deserialize(final Object json, final Type type) {

        final Class<?> jsonType = json.getClass();
        // Only an input whose class is exactly b is read. A subclass or any other value gives null
        // rather than an error; a null input fails at getClass.
        if (!jsonType.equals(org.json.alipay.b.class)) {
            return null;
        }

        Map retVal = null;
        final Class<?> clazz = JsonTypes.rawClass(type);
        final org.json.alipay.b jsonObj = (org.json.alipay.b) json;
        // A declared Map, HashMap, AbstractMap or LinkedHashMap gets a LinkedHashMap. SortedMap or
        // NavigableMap, which LinkedHashMap does not implement, falls to TreeMap. Any other class
        // needs a public no-argument constructor.
        if (clazz.isAssignableFrom(LinkedHashMap.class)) {
            retVal = new LinkedHashMap();
        } else if (clazz.isAssignableFrom(TreeMap.class)) {
            retVal = new TreeMap();
        } else {
            try {
                retVal = (Map) clazz.newInstance();
            } catch (final Exception e) {
                throw new IllegalArgumentException("create instane error, class " + clazz.getName());
            }
        }
        // The instance is already created before this check, so a raw Map type still ends in the
        // exception below. Keys are decoded with types[0] and values with types[1].
        if (type instanceof ParameterizedType) {
            final Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            for (final Iterator<String> keys = jsonObj.a(); keys.hasNext();) {
                final String key = keys.next();
                retVal.put(JsonMapper.decode(key, types[0]), JsonMapper.decode(jsonObj.a(key), types[1]));
            }
        } else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
        return retVal;
    }
}
