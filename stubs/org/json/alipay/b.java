/* Stand-in: shortened name of the JSON object class bundled with the Alipay SDK; hands on to org.json.JSONObject. */
package org.json.alipay;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class b {
	private final JSONObject object;

	public b(String text) {
		try {
			object = new JSONObject(text);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public b(Map<?, ?> map) {
		object = new JSONObject(map);
	}

	b(JSONObject object) {
		this.object = object;
	}

	/** The keys. */
	public Iterator<String> a() {
		return object.keys();
	}

	public boolean b(String key) {
		return object.has(key);
	}

	public Object a(String key) {
		return a.wrap(object.opt(key));
	}

	@Override
	public String toString() {
		return object.toString();
	}

	public static String c(String text) {
		return JSONObject.quote(text);
	}
}
