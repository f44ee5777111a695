/*
 * Contract for reading a JSON value into an instance of a requested type, paired with a class
 * test.
 */
package json;

import java.lang.reflect.Type;

public interface ReadConverter {

    boolean supports(Class<?> clazz);

    Object deserialize(Object json, Type type);
}
