/*
 * Identity converter for classes that JsonTypes.isScalar accepts. It comes first in both converter
 * lists, so scalar values pass through unchanged in both directions, without being coerced to the
 * target type.
 */
package json;

import java.lang.reflect.Type;

public final class PassThroughConverter implements ReadConverter, WriteConverter {

    @Override
    public final Object serialize(final Object obj) {
        return obj;
    }

    @Override
    public final boolean supports(final Class<?> clazz) {
    	return JsonTypes.isScalar(clazz);
    }

    @Override
    public final Object deserialize(final Object json, final Type type) {
        return json;
    }
}
