/* Stand-in: shortened name of the JSON array class bundled with the Alipay SDK; hands on to org.json.JSONArray. */
package org.json.alipay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class a {
	private final JSONArray array;

	public a(String text) {
		try {
			array = new JSONArray(text);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public a(Collection<?> collection) {
		array = new JSONArray(collection);
	}

	a(JSONArray array) {
		this.array = array;
	}

	public int a() {
		return array.length();
	}

	public Object a(int index) {
		return wrap(array.opt(index));
	}

	@Override
	public String toString() {
		return array.toString();
	}

	/** Nested org.json containers as the stand-in classes the mapper checks for. */
	static Object wrap(Object value) {
		if (value instanceof JSONObject) {
			return new b((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return new a((JSONArray) value);
		}
		return value;
	}
}
