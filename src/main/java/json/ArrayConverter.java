/*
 * Converts Java arrays to and from JSON values for JsonWriter and JsonMapper. Writing walks the
 * array by reflection, so primitive arrays work too, and collects each element's
 * JsonWriter.toJsonValue into an ArrayList.
 */
package json;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ArrayConverter implements ReadConverter, WriteConverter {

    @Override
    public final Object serialize(Object obj) {
        final List<Object> jsonList = new ArrayList<Object>();
        for (int i = 0; i < Array.getLength(obj); i++) {
            final Object element = Array.get(obj, i);
            final Object jsonValue = JsonWriter.toJsonValue(element);
            jsonList.add(jsonValue);
        }
        return jsonList;
    }

    @Override
    public final boolean supports(final Class<?> clazz) {
        return clazz.isArray();
    }

    @Override
    public final Object deserialize(final Object json, final Type type) {

        final Class<?> jsonType = json.getClass();
        // Returning null for anything but an org.json.alipay.a lets JsonMapper.decode try the next
        // reader.
        if (!jsonType.equals(org.json.alipay.a.class)) {
            return null;
        }

        if (type instanceof GenericArrayType) {
            // Arrays of parameterized types, such as List<String>[], are rejected, so only plain
            // Class array types reach the cast below.
            throw new IllegalArgumentException("Does not support generic array!");
        }

        final org.json.alipay.a jsonArr = (org.json.alipay.a) json;
        final Class<?> componentClazz = ((Class<?>) type).getComponentType();
        final int realLen = jsonArr.a();
        final Object objArr = Array.newInstance(componentClazz, realLen);
        for (int i = 0; i < realLen; i++) {
            // Each element is decoded against the component class; storing a null into a primitive
            // array makes Array.set throw IllegalArgumentException.
            final Object val = JsonMapper.decode(jsonArr.a(i), componentClazz);
            Array.set(objArr, i, val);
        }
        return objArr;
    }
}
