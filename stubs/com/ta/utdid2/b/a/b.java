/* Stand-in: shortened name of the UTDID SDK's preferences kept in a file (the SDK is not served); SharedPreferences-like. */
package com.ta.utdid2.b.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public final class b {
	private final File file;
	private final HashMap<String, Object> values = new HashMap<>();
	private long stamp;

	@SuppressWarnings("unchecked")
	b(File file) {
		this.file = file;
		stamp = file.lastModified();
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			values.putAll((Map<String, Object>) in.readObject());
		} catch (Exception e) {
			// no file yet, or not readable: empty
		}
	}

	public long getLong(String key, long defValue) {
		Object value = values.get(key);
		return value != null ? (Long) value : defValue;
	}

	public String getString(String key, String defValue) {
		Object value = values.get(key);
		return value != null ? (String) value : defValue;
	}

	public Map<String, ?> getAll() {
		return new HashMap<>(values);
	}

	public a a() {
		return new a();
	}

	/** Whether the file is still as this object read or wrote it. */
	public boolean b() {
		return file.exists() && file.lastModified() == stamp;
	}

	/** Editor: changes are kept until commit, which writes the whole set to the file. */
	public final class a {
		private final Map<String, Object> changes = new HashMap<>();
		private boolean clear;

		public a a(String key, long value) {
			changes.put(key, value);
			return this;
		}

		public a a(String key, String value) {
			changes.put(key, value);
			return this;
		}

		public a a(String key, int value) {
			changes.put(key, value);
			return this;
		}

		public a a(String key, float value) {
			changes.put(key, value);
			return this;
		}

		public a a(String key, boolean value) {
			changes.put(key, value);
			return this;
		}

		/** Removes the key. */
		public a a(String key) {
			changes.put(key, this);
			return this;
		}

		/** Removes every key. */
		public a b() {
			clear = true;
			return this;
		}

		public boolean commit() {
			if (clear) {
				values.clear();
				clear = false;
			}
			for (Map.Entry<String, Object> change : changes.entrySet()) {
				if (change.getValue() == this) {
					values.remove(change.getKey());
				} else {
					values.put(change.getKey(), change.getValue());
				}
			}
			changes.clear();
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
				out.writeObject(values);
			} catch (IOException e) {
				return false;
			}
			stamp = file.lastModified();
			return true;
		}
	}
}
