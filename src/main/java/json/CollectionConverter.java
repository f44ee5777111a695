/*
 * Converts Collections to and from JSON values. Writing copies the elements, in iteration order,
 * into an ArrayList of converted values. Reading picks a concrete collection for the declared
 * type, then decodes each entry of the org.json.alipay.a with the declared element type through
 * JsonMapper.decode, so nested generic types resolve recursively.
 */
package json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

public final class CollectionConverter implements ReadConverter, WriteConverter {

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public final Object serialize(final Object obj) {
        final List jsonList = new ArrayList();
        final Collection collObj = (Collection) obj;
        for (final Object element : collObj) {
            final Object jsonValue = JsonWriter.toJsonValue(element);
            jsonList.add(jsonValue);
        }
        return jsonList;
    }

    @Override
    public final boolean supports(final Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public final Object deserialize(final Object json, final Type type) {

        final Class<?> jsonType = json.getClass();
        // Other inputs return null so JsonMapper tries the next reader.
        if (!jsonType.equals(org.json.alipay.a.class)) {
            return null;
        }

        Collection retVal = null;
        final Class<?> clazz = JsonTypes.rawClass(type);
        final org.json.alipay.a jsonArr = (org.json.alipay.a) json;
        if (clazz == AbstractCollection.class) {
            retVal = new ArrayList();
        } else if (clazz.isAssignableFrom(HashSet.class)) {
            retVal = new HashSet();
        } else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
            retVal = new LinkedHashSet();
        } else if (clazz.isAssignableFrom(TreeSet.class)) {
            retVal = new TreeSet();
        } else if (clazz.isAssignableFrom(ArrayList.class)) {
            retVal = new ArrayList();
        } else if (clazz.isAssignableFrom(EnumSet.class)) {
            // enum必须单独处理，因为EnumSet不能直接创建实例
            Type elementType = Object.class;
            // The enum class is read from the first type argument, so EnumSet<Color> yields
            // noneOf(Color.class).
            if (type instanceof ParameterizedType) {
                final ParameterizedType pType = (ParameterizedType) type;
                final Type[] types = pType.getActualTypeArguments();
                elementType = types[0];
            }
            retVal = EnumSet.noneOf((Class) elementType);
        } else {
            // 其他情况，尝试创建该类的实例
            try {
                // Any other declared type needs a public no-arg constructor, and a failure to
                // create it becomes IllegalArgumentException.
                retVal = (Collection) clazz.newInstance();
            } catch (final Exception e) {
                throw new IllegalArgumentException("create instane error, class " + clazz.getName());
            }
        }
        // Elements are decoded only when the declared type carries type arguments; a raw type
        // throws here, after the instance has already been created.
        if (type instanceof ParameterizedType) {
            final ParameterizedType pType = (ParameterizedType) type;
            final Type[] types = pType.getActualTypeArguments();
            final Type elementType = types[0];
            for (int i = 0; i < jsonArr.a(); i++) {
                final Object object = JsonMapper.decode(jsonArr.a(i), elementType);
                // Sets collapse duplicates, so [1, 1, 2] read as Set<Integer> yields two elements.
                retVal.add(object);
            }
        } else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
        return retVal;
    }
}
