package json;

import java.lang.reflect.Type;

public final class EnumConverter implements ReadConverter, WriteConverter {

    @Override
    public final Object serialize(final Object obj) {
        return ((Enum<?>) obj).name();
    }

    @Override
    public final boolean supports(final Class<?> clazz) {
        return Enum.class.isAssignableFrom(clazz);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public final Object deserialize(final Object json, final Type type) {
        return Enum.valueOf((Class<Enum>) type, json.toString());
    }
}
