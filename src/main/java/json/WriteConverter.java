/*
 * Contract for turning an object into a JSON-ready value, paired with a class test.
 */
package json;

public interface WriteConverter {

    boolean supports(Class<?> clazz);

    Object serialize(Object obj);
}
