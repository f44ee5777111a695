package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.a.a.g;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps one set of preferences both in SharedPreferences and in a copy on external storage,
 * and syncs the two by their "t" or "t2" timestamps.
 */
public class SyncedPrefs {
	public String b = "";
	public String c = "";
	public boolean f = false;
	public boolean g_3 = false;
	public boolean h = false;
	public SharedPreferences a = null;
	public b a_4 = null;
	public SharedPreferences.Editor a_5 = null;
	public b.a a_6 = null;
	public Context mContext = null;
	public d a_7 = null;
	public boolean i = false;

	public SyncedPrefs(Context context, String dirName, String prefsName, boolean f, boolean i) {
		this.f = f;
		this.i = i;
		this.b = prefsName;
		this.c = dirName;
		this.mContext = context;
		boolean updateStamp = false;
		long l1 = 0;
		long l2 = 0;
		if (this.mContext != null) {
			this.a = this.mContext.getSharedPreferences(this.b, 0);
			l1 = this.a.getLong("t", 0);
		}
		String s = null;
		try {
			s = Environment.getExternalStorageState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (g.a(s)) {
			this.g_3 = false;
			this.h = false;
		} else if (s.equals("mounted")) {
			this.g_3 = true;
			this.h = true;
		} else if (s.equals("mounted_ro")) {
			this.g_3 = true;
			this.h = false;
		} else {
			this.g_3 = false;
			this.h = false;
		}
		if ((this.g_3) || (this.h)) {
			if ((this.mContext != null) && (!g.a(dirName))) {
				this.a_7 = a(dirName);
				if (this.a_7 != null) {
					try {
						this.a_4 = this.a_7.a(this.b, 0);
						l2 = this.a_4.getLong("t", 0l);
						if (!i) {
							if (l1 > l2) {
								a(this.a, this.a_4);
								this.a_4 = this.a_7.a(this.b, 0);
							} else if (l1 < l2) {
								a(this.a_4, this.a);
								this.a = context.getSharedPreferences(this.b, 0);
							} else if (l1 == l2) {
								a(this.a, this.a_4);
								this.a_4 = this.a_7.a(this.b, 0);
							}
						} else {
							l1 = this.a.getLong("t2", 0l);
							l2 = this.a_4.getLong("t2", 0l);
							if ((l1 < l2) && (l1 > 0l)) {
								a(this.a, this.a_4);
								this.a_4 = this.a_7.a(this.b, 0);
							} else if ((l1 > l2) && (l2 > 0l)) {
								a(this.a_4, this.a);
								this.a = context.getSharedPreferences(this.b, 0);
							} else if ((l1 == 0l) && (l2 > 0l)) {
								a(this.a_4, this.a);
								this.a = context.getSharedPreferences(this.b, 0);
							} else if ((l2 == 0l) && (l1 > 0l)) {
								a(this.a, this.a_4);
								this.a_4 = this.a_7.a(this.b, 0);
							} else if (l1 == l2) {
								a(this.a, this.a_4);
								this.a_4 = this.a_7.a(this.b, 0);
							}
						}
					} catch (Exception e) {
					}
				}
			}
		}
		if ((l1 != l2) || ((l1 == 0l) && (l2 == 0l))) {
			updateStamp = true;
		}
		if (updateStamp) {
			long l3 = System.currentTimeMillis();
			if ((this.i) && ((!this.i) || (l1 != 0l) || (l2 != 0l))) {
				return;
			}
			if (this.a != null) {
				SharedPreferences.Editor editor = this.a.edit();
				editor.putLong("t2", l3);
				editor.commit();
			}
			try {
				if (this.a_4 != null) {
					b.a externalEditor = this.a_4.a();
					externalEditor.a("t2", l3);
					externalEditor.commit();
				}
			} catch (Exception e) {
			}
		}
	}

	private d a(String name) {
		d store = null;
		File file = a_4(name);
		if (file != null) {
			store = new d(file.getAbsolutePath());
			this.a_7 = store;
		}
		return store;
	}

	private void b() {
		if (this.a_5 == null) {
			if (this.a != null) {
				this.a_5 = this.a.edit();
			}
		}
		if (this.h) {
			if ((this.a_6 == null) && (this.a_4 != null)) {
				this.a_6 = this.a_4.a();
			}
		}
		c();
	}

	private boolean c() {
		boolean flag = false;
		if (this.a_4 != null) {
			flag = this.a_4.b();
			if (!flag) {
				commit();
				return flag;
			}
		}
		return flag;
	}

	public boolean commit() {
		boolean flag = true;
		long l = System.currentTimeMillis();
		if (this.a_5 != null) {
			if ((!this.i) && (this.a != null)) {
				this.a_5.putLong("t", l);
			}
			if (!this.a_5.commit()) {
				flag = false;
			}
		}
		if ((this.a != null) && (this.mContext != null)) {
			this.a = this.mContext.getSharedPreferences(this.b, 0);
		}
		String state = null;
		try {
			state = Environment.getExternalStorageState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (g.a(state)) {
			return flag;
		}
		if (state.equals("mounted")) {
			if (this.a_4 == null) {
				d store = a(this.c);
				if (store != null) {
					this.a_4 = store.a(this.b, 0);
					if (!this.i) {
						a(this.a, this.a_4);
					} else {
						a(this.a_4, this.a);
					}
					this.a_6 = this.a_4.a();
				}
			} else {
				try {
					if ((this.a_6 != null) && (!this.i)) {
						this.a_6.a("t", l);
					}
					if ((this.a_6 != null) && (!this.a_6.commit())) {
						flag = false;
					}
				} catch (Exception e) {
					flag = false;
				}
			}
		}
		// reload the external copy so later reads see what was just written
		if (state.equals("mounted") || (state.equals("mounted_ro") && (this.a_4 != null))) {
			try {
				if (this.a_7 != null) {
					this.a_4 = this.a_7.a(this.b, 0);
				}
			} catch (Exception e) {
			}
		}
		return flag;
	}

	public String getString(String key) {
		c();
		if (this.a != null) {
			String value = this.a.getString(key, "");
			if (!g.a(value)) {
				return value;
			}
		}
		if (this.a_4 != null) {
			return this.a_4.getString(key, "");
		}
		return "";
	}

	public void putString(String key, String value) {
		if ((!g.a(key)) && (!key.equals("t"))) {
			b();
			if (this.a_5 != null) {
				this.a_5.putString(key, value);
			}
			if (this.a_6 != null) {
				this.a_6.a(key, value);
			}
		}
	}

	public void remove(String key) {
		if ((!g.a(key)) && (!key.equals("t"))) {
			b();
			if (this.a_5 != null) {
				this.a_5.remove(key);
			}
			if (this.a_6 != null) {
				this.a_6.a(key);
			}
		}
	}

	private File a_4(String name) {
		File output = Environment.getExternalStorageDirectory();
		if (output != null) {
			File dir = new File(String.format("%s%s%s", output.getAbsolutePath(), File.separator, name));
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return dir;
		}
		return null;
	}

	private void a(SharedPreferences internal, b external) {
		if (internal != null) {
			if (external != null) {
				b.a extEdit = external.a();
				if (extEdit != null) {
					extEdit.b();
					Map allKeys = internal.getAll();
					Iterator entries = allKeys.entrySet().iterator();
					while (entries.hasNext()) {
						Map.Entry entry = (Map.Entry) entries.next();
						String key = (String) entry.getKey();
						Object value = entry.getValue();
						if ((value instanceof String)) {
							extEdit.a(key, (String) value);
						} else if ((value instanceof Integer)) {
							extEdit.a(key, ((Integer) value).intValue());
						} else if ((value instanceof Long)) {
							extEdit.a(key, ((Long) value).longValue());
						} else if ((value instanceof Float)) {
							extEdit.a(key, ((Float) value).floatValue());
						} else if ((value instanceof Boolean)) {
							extEdit.a(key, ((Boolean) value).booleanValue());
						}
					}
					try {
						extEdit.commit();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	private void a(b external, SharedPreferences internal) {
		if (external != null) {
			if (internal != null) {
				SharedPreferences.Editor extEdit = internal.edit();
				if (extEdit != null) {
					extEdit.clear();
					Map allKeys = external.getAll();
					Iterator entries = allKeys.entrySet().iterator();
					while (entries.hasNext()) {
						Map.Entry entry = (Map.Entry) entries.next();
						String key = (String) entry.getKey();
						Object value = entry.getValue();
						if ((value instanceof String)) {
							extEdit.putString(key, (String) value);
						} else if ((value instanceof Integer)) {
							extEdit.putInt(key, ((Integer) value).intValue());
						} else if ((value instanceof Long)) {
							extEdit.putLong(key, ((Long) value).longValue());
						} else if ((value instanceof Float)) {
							extEdit.putFloat(key, ((Float) value).floatValue());
						} else if ((value instanceof Boolean)) {
							extEdit.putBoolean(key, ((Boolean) value).booleanValue());
						}
					}
					extEdit.commit();
				}
			}
		}
	}
}
