/*
 * Decodes JSON values into Java objects by asking each registered reader in turn. parse builds an
 * org.json.alipay.a or org.json.alipay.b when the brackets match, otherwise passes the trimmed
 * string on, and then calls decode.
 */
package json;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class JsonMapper {
    
	/**
	 * Order matters: ObjectConverter supports every class and must stay last, or it would take
	 * inputs meant for the readers after it.
	 */
	public static List<ReadConverter> readers = new ArrayList<ReadConverter>();
	static {
		readers.add(new PassThroughConverter());
		readers.add(new EnumConverter());
		readers.add(new StringConverter());
		readers.add(new MapConverter());
		readers.add(new NumberConverter());
		readers.add(new CollectionConverter());
		readers.add(new ArrayConverter());
		readers.add(new ObjectConverter());
	}
	
	@SuppressWarnings("unchecked")
	public static final <T> T decode(final Object json, final Type t) {
		for (final ReadConverter reader : readers) {
			if (reader.supports(JsonTypes.rawClass(t))) {
				final Object object = reader.deserialize(json, t);
				// A null result means the reader declined this input, so the next supporting
				// reader is tried; if every reader declines, decode returns null.
				if (object != null) {
					return (T) object;
				}
			}
		}
		return null;
	}
	
	public static final Object parse(String s, Type t) {
		if (s == null || s.length() == 0) {
			return null;
		}
		String text = s.trim();
		Object json;
		if (text.startsWith("[")) {
			if (text.endsWith("]")) {
				json = new org.json.alipay.a(text);
			} else {
				json = text;
			}
		} else if (text.startsWith("{")) {
			if (text.endsWith("}")) {
				json = new org.json.alipay.b(text);
			} else {
				json = text;
			}
		} else {
			// Scalars and unbalanced text such as "[1,2" reach decode as the trimmed string.
			json = text;
    	}
		return decode(json, t);
	}
}
