/*
 * Pairs one SharedPreferences file with externalPrefs, which is opened through externalStore in
 * the folder dirName at the root of external storage. The constructor reads the stamps on both
 * sides, copies one whole side over the other, and may stamp both with "t2". putString and remove
 * write through both editors. commit saves both sides, stamps "t" unless syncByCreationStamp is
 * set, and reloads them. getString reads the internal side first and then the external one.
 */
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
	public String prefsName = "";
	public String dirName = "";
	public boolean f = false;
	public boolean externalReadable = false;
	public boolean externalWritable = false;
	public SharedPreferences prefs = null;
	public b externalPrefs = null;
	public SharedPreferences.Editor editor = null;
	public b.a externalEditor = null;
	public Context mContext = null;
	public d externalStore = null;
	/**
	 * When true, the sync compares "t2" and commit writes no "t". When false, the sync compares
	 * "t" and commit stamps "t" on both sides.
	 */
	public boolean syncByCreationStamp = false;

	public SyncedPrefs(Context context, String dirName, String prefsName, boolean f, boolean syncByCreationStamp) {
		this.f = f;
		this.syncByCreationStamp = syncByCreationStamp;
		this.prefsName = prefsName;
		this.dirName = dirName;
		this.mContext = context;
		boolean updateStamp = false;
		// A stamp stays 0 when its side is never opened; the check after the sync treats 0 as
		// unset.
		long internalStamp = 0;
		long externalStamp = 0;
		if (this.mContext != null) {
			this.prefs = this.mContext.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
			internalStamp = this.prefs.getLong("t", 0);
		}
		String state = null;
		try {
			state = Environment.getExternalStorageState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// MEDIA_MOUNTED makes the external side readable and writable, MEDIA_MOUNTED_READ_ONLY
		// makes it readable only, and every other state leaves both flags false.
		if (g.a(state)) {
			this.externalReadable = false;
			this.externalWritable = false;
		} else if (state.equals(Environment.MEDIA_MOUNTED)) {
			this.externalReadable = true;
			this.externalWritable = true;
		} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			this.externalReadable = true;
			this.externalWritable = false;
		} else {
			this.externalReadable = false;
			this.externalWritable = false;
		}
		if ((this.externalReadable) || (this.externalWritable)) {
			if ((this.mContext != null) && (!g.a(dirName))) {
				this.externalStore = openStore(dirName);
				if (this.externalStore != null) {
					try {
						this.externalPrefs = this.externalStore.a(this.prefsName, 0);
						externalStamp = this.externalPrefs.getLong("t", 0l);
						// The larger "t" wins: internal 200 against external 100 copies internal
						// outward, 100 against 200 copies external inward, and equal stamps also
						// copy outward.
						if (!syncByCreationStamp) {
							if (internalStamp > externalStamp) {
								copyToExternal(this.prefs, this.externalPrefs);
								// After each copy the destination is reopened, so this object
								// reads what was just written.
								this.externalPrefs = this.externalStore.a(this.prefsName, 0);
							} else if (internalStamp < externalStamp) {
								copyToInternal(this.externalPrefs, this.prefs);
								this.prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
							} else if (internalStamp == externalStamp) {
								copyToExternal(this.prefs, this.externalPrefs);
								this.externalPrefs = this.externalStore.a(this.prefsName, 0);
							}
						} else {
							// Here the smaller nonzero "t2" wins: internal 100 against external
							// 200 copies internal outward, 200 against 100 copies external inward.
							// A 0 stamp always loses, and equal stamps copy internal outward.
							internalStamp = this.prefs.getLong("t2", 0l);
							externalStamp = this.externalPrefs.getLong("t2", 0l);
							if ((internalStamp < externalStamp) && (internalStamp > 0l)) {
								copyToExternal(this.prefs, this.externalPrefs);
								this.externalPrefs = this.externalStore.a(this.prefsName, 0);
							} else if ((internalStamp > externalStamp) && (externalStamp > 0l)) {
								copyToInternal(this.externalPrefs, this.prefs);
								this.prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
							} else if ((internalStamp == 0l) && (externalStamp > 0l)) {
								copyToInternal(this.externalPrefs, this.prefs);
								this.prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
							} else if ((externalStamp == 0l) && (internalStamp > 0l)) {
								copyToExternal(this.prefs, this.externalPrefs);
								this.externalPrefs = this.externalStore.a(this.prefsName, 0);
							} else if (internalStamp == externalStamp) {
								copyToExternal(this.prefs, this.externalPrefs);
								this.externalPrefs = this.externalStore.a(this.prefsName, 0);
							}
						}
					} catch (Exception e) {
					}
				}
			}
		}
		// Compares the stamps read before the copy, the "t2" pair with syncByCreationStamp and the
		// "t" pair otherwise; a mismatch or two zeros asks for a new "t2".
		if ((internalStamp != externalStamp) || ((internalStamp == 0l) && (externalStamp == 0l))) {
			updateStamp = true;
		}
		if (updateStamp) {
			long now = System.currentTimeMillis();
			// This condition reduces to syncByCreationStamp with any nonzero stamp. In that mode
			// "t2" is written only when neither side had one, so the first stamp is kept; without
			// the mode, "t2" is rewritten on every mismatch.
			if ((this.syncByCreationStamp) && ((!this.syncByCreationStamp) || (internalStamp != 0l) || (externalStamp != 0l))) {
				return;
			}
			if (this.prefs != null) {
				SharedPreferences.Editor editor = this.prefs.edit();
				// Both sides get the same now value, so a later construction finds their "t2"
				// stamps equal.
				editor.putLong("t2", now);
				editor.commit();
			}
			try {
				if (this.externalPrefs != null) {
					b.a externalEditor = this.externalPrefs.a();
					externalEditor.a("t2", now);
					externalEditor.commit();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Also stores the store in externalStore, which commit reuses to reload the copy; returns null
	 * when there is no external storage directory.
	 */
	private d openStore(String name) {
		d store = null;
		File file = externalDir(name);
		if (file != null) {
			store = new d(file.getAbsolutePath());
			this.externalStore = store;
		}
		return store;
	}

	/**
	 * Each editor is created once and reused by putString and remove until commit; the external
	 * editor only exists while externalWritable is true. The call at the end can commit pending
	 * edits.
	 */
	private void prepareEditors() {
		if (this.editor == null) {
			if (this.prefs != null) {
				this.editor = this.prefs.edit();
			}
		}
		if (this.externalWritable) {
			if ((this.externalEditor == null) && (this.externalPrefs != null)) {
				this.externalEditor = this.externalPrefs.a();
			}
		}
		commitIfExternalChanged();
	}

	/**
	 * Calls commit when externalPrefs.b() returns false, and returns that value; with no
	 * externalPrefs it returns false without committing.
	 */
	private boolean commitIfExternalChanged() {
		boolean flag = false;
		if (this.externalPrefs != null) {
			flag = this.externalPrefs.b();
			if (!flag) {
				commit();
				return flag;
			}
		}
		return flag;
	}

	/**
	 * Returns false if either editor's commit reports failure or the external commit throws; the
	 * internal editor is stamped first, so "t" is saved together with the edits.
	 */
	public boolean commit() {
		boolean flag = true;
		long now = System.currentTimeMillis();
		if (this.editor != null) {
			if ((!this.syncByCreationStamp) && (this.prefs != null)) {
				this.editor.putLong("t", now);
			}
			if (!this.editor.commit()) {
				flag = false;
			}
		}
		// The reload makes getString read the committed values.
		if ((this.prefs != null) && (this.mContext != null)) {
			this.prefs = this.mContext.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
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
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// The external copy can be missing when storage was not mounted at construction. The
			// first commit after mounting opens it, fills it from the internal side (or the other
			// way in syncByCreationStamp mode), and creates an editor for later writes.
			if (this.externalPrefs == null) {
				d store = openStore(this.dirName);
				if (store != null) {
					this.externalPrefs = store.a(this.prefsName, 0);
					if (!this.syncByCreationStamp) {
						copyToExternal(this.prefs, this.externalPrefs);
					} else {
						copyToInternal(this.externalPrefs, this.prefs);
					}
					this.externalEditor = this.externalPrefs.a();
				}
			} else {
				try {
					if ((this.externalEditor != null) && (!this.syncByCreationStamp)) {
						// The external side gets the same now as the internal "t", so both stamps
						// match after a normal commit.
						this.externalEditor.a("t", now);
					}
					if ((this.externalEditor != null) && (!this.externalEditor.commit())) {
						flag = false;
					}
				} catch (Exception e) {
					flag = false;
				}
			}
		}
		// reload the external copy so later reads see what was just written
		if (state.equals(Environment.MEDIA_MOUNTED) || (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY) && (this.externalPrefs != null))) {
			try {
				if (this.externalStore != null) {
					this.externalPrefs = this.externalStore.a(this.prefsName, 0);
				}
			} catch (Exception e) {
			}
		}
		return flag;
	}

	/**
	 * Reads the internal value first and falls back to the external copy, so a key kept on only
	 * one side is still found; both reads default to "".
	 */
	public String getString(String key) {
		commitIfExternalChanged();
		if (this.prefs != null) {
			String value = this.prefs.getString(key, "");
			if (!g.a(value)) {
				return value;
			}
		}
		if (this.externalPrefs != null) {
			return this.externalPrefs.getString(key, "");
		}
		return "";
	}

	public void putString(String key, String value) {
		// "t" is kept for the stamp that commit writes, so callers cannot overwrite it; the edit
		// stays pending until commit.
		if ((!g.a(key)) && (!key.equals("t"))) {
			prepareEditors();
			if (this.editor != null) {
				this.editor.putString(key, value);
			}
			if (this.externalEditor != null) {
				this.externalEditor.a(key, value);
			}
		}
	}

	public void remove(String key) {
		// Uses the same guard on "t" as putString; the removal reaches both sides only on commit.
		if ((!g.a(key)) && (!key.equals("t"))) {
			prepareEditors();
			if (this.editor != null) {
				this.editor.remove(key);
			}
			if (this.externalEditor != null) {
				this.externalEditor.a(key);
			}
		}
	}

	/**
	 * The folder is name under the external storage root, so root "/mnt/sdcard" and name "x" give
	 * "/mnt/sdcard/x"; it is created when missing.
	 */
	private File externalDir(String name) {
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

	/**
	 * Copies every String, int, long, float and boolean entry, so entries of any other type are
	 * not carried over; a failed commit is ignored.
	 */
	private void copyToExternal(SharedPreferences internal, b external) {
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

	/**
	 * Clears the internal file first, so afterwards it holds only the external entries of the five
	 * handled types.
	 */
	private void copyToInternal(b external, SharedPreferences internal) {
		if (external != null) {
			if (internal != null) {
				SharedPreferences.Editor internalEditor = internal.edit();
				if (internalEditor != null) {
					internalEditor.clear();
					Map allKeys = external.getAll();
					Iterator entries = allKeys.entrySet().iterator();
					while (entries.hasNext()) {
						Map.Entry entry = (Map.Entry) entries.next();
						String key = (String) entry.getKey();
						Object value = entry.getValue();
						if ((value instanceof String)) {
							internalEditor.putString(key, (String) value);
						} else if ((value instanceof Integer)) {
							internalEditor.putInt(key, ((Integer) value).intValue());
						} else if ((value instanceof Long)) {
							internalEditor.putLong(key, ((Long) value).longValue());
						} else if ((value instanceof Float)) {
							internalEditor.putFloat(key, ((Float) value).floatValue());
						} else if ((value instanceof Boolean)) {
							internalEditor.putBoolean(key, ((Boolean) value).booleanValue());
						}
					}
					internalEditor.commit();
				}
			}
		}
	}
}
