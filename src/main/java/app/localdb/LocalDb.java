package app.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static access to one SQLite database at data.db, opened by the constructor.
 */
public final class LocalDb {
    public static SQLiteDatabase database;

    /**
     * Throws if no LocalDb was constructed or opening failed.
     */
    public static final SQLiteDatabase getDatabase() {
        SQLiteDatabase sQLiteDatabase = database;
        if (sQLiteDatabase != null) {
            return sQLiteDatabase;
        }
        Intrinsics.throwUninitializedPropertyAccessException("db");
        throw null;
    }

    public static final long insert2(String str, ContentValues contentValues) {
        if (str == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter table");
        } else if (contentValues != null) {
            // Empty values return -1 without touching the database. SQLiteDatabase.insert also
            // returns -1 on error, for example a duplicate key, so callers cannot tell the two
            // apart.
            return contentValues.size() > 0 ? getDatabase().insert(str, null, contentValues) : -1;
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter values");
        }
    }

    public static final Cursor query(String str, String[] strArr) {
        if (str == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter sql");
        } else if (strArr != null) {
            Cursor rawQuery = getDatabase().rawQuery(str, strArr);
            Intrinsics.checkExpressionValueIsNotNull(rawQuery, "db.rawQuery(sql, selectionArgs)");
            return rawQuery;
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter selectionArgs");
        }
    }

    public static final void delete2(String str, String str2, String[] strArr) {
        if (str == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter table");
        } else if (str2 == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter whereClause");
        } else if (strArr != null) {
            getDatabase().delete(str, str2, strArr);
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter whereArgs");
        }
    }

    public static final int update2(String str, ContentValues contentValues, String str2, String[] strArr) {
        if (str == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter table");
        } else if (contentValues == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter values");
        } else if (str2 == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter whereClause");
        } else if (strArr != null) {
            // Empty values return -1, a value update itself never returns, since it returns a row
            // count.
            return contentValues.size() > 0 ? getDatabase().update(str, contentValues, str2, strArr) : -1;
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter whereArgs");
        }
    }

    /**
     * Creates the table if it is missing. Otherwise it only adds missing columns and never changes
     * existing types or keys. Spec value[0] is the type: 1 TEXT, 4 INTEGER, 2004 BLOB. Spec
     * value[1] is 1 for part of the primary key, or 2 for an INTEGER AUTOINCREMENT key.
     */
    public static final void syncTable(String str, Map<String, int[]> map) {
        String str2;
        boolean z;
        SQLiteDatabase database2;
        if (str == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter tableName");
        } else if (map != null) {
            SQLiteDatabase database3 = getDatabase();
            Cursor rawQuery = database3.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='" + str + "' LIMIT 1", new String[0]);
            boolean moveToNext = rawQuery.moveToNext();
            rawQuery.close();
            if (!moveToNext) {
                int i = 0;
                String str3 = "";
                String str4 = str3;
                // Column order follows the map's iteration order.
                for (Map.Entry<String, int[]> next : map.entrySet()) {
                    String key = next.getKey();
                    int[] value = next.getValue();
                    if (value[1] == 1) {
                        str4 = str4 + key + ",";
                    }
                    int i2 = value[0];
                    if (i2 == 1) {
                        str3 = str3 + "`" + key + "` TEXT,";
                    } else if (i2 == 4) {
                        if (value[1] == 2) {
                            str3 = str3 + "`" + key + "` INTEGER PRIMARY KEY AUTOINCREMENT,";
                            i = 1;
                        } else {
                            str3 = str3 + "`" + key + "` INTEGER,";
                        }
                    } else if (i2 == 2004) {
                        str3 = str3 + "`" + key + "` BLOB,";
                    } else {
                        Log.e("applog", "table " + str + " unknown type");
                        return;
                    }
                }
                if (str4.length() > 0) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    // An AUTOINCREMENT key cannot be combined with a separate PRIMARY KEY clause,
                    // so the table is not created.
                    if (i != 0) {
                        Log.e("applog", "table " + str + " has more than one primary key");
                        return;
                    }
                    // Drops the trailing comma. For CrashSchema this yields `md5` TEXT,PRIMARY KEY
                    // (md5).
                    int length = str4.length() - 1;
                    String substring = str4.substring(0, length);
                    Intrinsics.checkExpressionValueIsNotNull(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                    str2 = str3 + "PRIMARY KEY (" + substring + ")";
                } else {
                    // Drops the trailing comma of the last column. An empty map gives substring(0,
                    // -1), which throws.
                    int length2 = str3.length() - 1;
                    str2 = str3.substring(0, length2);
                    Intrinsics.checkExpressionValueIsNotNull(str2, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                }
                try {
                    database3.execSQL("CREATE TABLE IF NOT EXISTS `" + str + "` (" + str2 + ")");
                } catch (Exception unused) {
                }
            } else {
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                SQLiteDatabase database4 = getDatabase();
                Cursor rawQuery2 = database4.rawQuery("PRAGMA table_info('" + str + "')", new String[0]);
                while (rawQuery2.moveToNext()) {
                    String string = rawQuery2.getString(rawQuery2.getColumnIndex("name"));
                    String string2 = rawQuery2.getString(rawQuery2.getColumnIndex("type"));
                    Intrinsics.checkExpressionValueIsNotNull(string, "name");
                    Intrinsics.checkExpressionValueIsNotNull(string2, "type");
                    linkedHashMap.put(string, string2);
                }
                rawQuery2.close();
                for (Map.Entry<String, int[]> next2 : map.entrySet()) {
                    String key2 = next2.getKey();
                    int[] value2 = next2.getValue();
                    // Only columns absent from the table are added. Added columns never get key or
                    // AUTOINCREMENT constraints.
                    if (((String) linkedHashMap.get(key2)) == null) {
                        int i3 = value2[0];
                        if (i3 == 1) {
                            database2 = getDatabase();
                            str2 = "alter table " + str + " add " + key2 + " TEXT";
                        } else if (i3 == 4) {
                            database2 = getDatabase();
                            str2 = "alter table " + str + " add " + key2 + " INTEGER";
                        } else if (i3 != 2004) {
                            LogUtils.logError("error unknown type");
                            // Unlike creation, an unknown type here skips just that column.
                            continue;
                        } else {
                            database2 = getDatabase();
                            str2 = "alter table " + str + " add " + key2 + " BLOB";
                        }
                        database2.execSQL(str2);
                    }
                }
            }
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter columns");
        }
    }

    /**
     * Sets the shared static database. A second instance replaces it. Open failures are only
     * printed, leaving getDatabase to throw later.
     */
    public LocalDb(Context context) {
        if (context != null) {
            try {
                File databasePath = context.getDatabasePath("data.db");
                // Creates the parent directory so that opening a first-time path does not fail.
                if (!databasePath.exists()) {
                    databasePath.getParentFile().mkdirs();
                }
                SQLiteDatabase openOrCreateDatabase = SQLiteDatabase.openOrCreateDatabase(databasePath, (SQLiteDatabase.CursorFactory) null);
                Intrinsics.checkExpressionValueIsNotNull(openOrCreateDatabase, "SQLiteDatabase.openOrCreateDatabase(path, null)");
                database = openOrCreateDatabase;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter context");
        }
    }

}
