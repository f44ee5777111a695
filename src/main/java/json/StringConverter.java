/*
 * Handles exactly String in both directions by calling toString. Reading accepts any JSON value,
 * so a number 5 comes back as the string "5".
 */
package json;

import java.lang.reflect.Type;

public final class StringConverter implements ReadConverter, WriteConverter {

    @Override
    public final Object serialize(final Object obj) {
        return obj.toString();
    }

    @Override
    public final boolean supports(final Class<?> clazz) {
        return String.class.equals(clazz);
    }

    @Override
    public final Object deserialize(final Object json, final Type type) {
        return json.toString();
    }
}
