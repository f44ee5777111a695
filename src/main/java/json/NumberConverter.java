/*
 * Reads any Number subtype by calling that class's public String constructor on the JSON value's
 * text, so Integer with 42 gives 42.
 */
package json;

import java.lang.reflect.Type;

public final class NumberConverter implements ReadConverter {

    @Override
    public final boolean supports(final Class<?> clazz) {
        return Number.class.isAssignableFrom(clazz);
    }

    // numbers other than the boxed primitives (BigDecimal, BigInteger ...) from their JSON text
    @Override
    public final Object deserialize(final Object json, final Type type) {
        // Every failure gives null. A parameterized type fails the cast, and a class with no
        // String constructor fails the lookup. Text the constructor rejects also throws.
        try {
            return ((Class<?>) type).getConstructor(String.class).newInstance(json.toString());
        } catch (final Exception e) {
            return null;
        }
    }
}
