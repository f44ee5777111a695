/*
 * Wraps a single SQLite file, data.db, kept in a static field that the constructor opens. All
 * helpers go through getDatabase, so they throw until a LocalDb has been constructed successfully.
 * insert, query, update and delete check their arguments for null and then delegate to
 * SQLiteDatabase. syncTable brings a table in line with a column map of name → {type, key flag}.
 * It creates the table when it is absent, or adds missing columns when it exists.
 */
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

public final class LocalDb {
    /**
     * Replaced by each LocalDb constructor call; all callers share whichever handle was opened
     * last.
     */
    public static SQLiteDatabase database;

    public static final SQLiteDatabase getDatabase() {
        SQLiteDatabase db = database;
        if (db != null) {
            return db;
        }
        // Throws Kotlin's uninitialized-property exception; the throw null after it is unreachable
        // and only ends the method for the compiler.
        Intrinsics.throwUninitializedPropertyAccessException("db");
        throw null;
    }

    public static final long insert(String table, ContentValues values) {
        if (table == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter table");
        } else if (values != null) {
            // Returns the new row id, SQLite's -1 on error, or -1 without touching the database
            // when values is empty.
            return values.size() > 0 ? getDatabase().insert(table, null, values) : -1;
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter values");
        }
    }

    public static final Cursor query(String sql, String[] selectionArgs) {
        if (sql == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter sql");
        } else if (selectionArgs != null) {
            // The caller owns the returned cursor and must close it.
            Cursor cursor = getDatabase().rawQuery(sql, selectionArgs);
            Intrinsics.checkExpressionValueIsNotNull(cursor, "db.rawQuery(sql, selectionArgs)");
            return cursor;
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter selectionArgs");
        }
    }

    public static final void delete(String table, String whereClause, String[] whereArgs) {
        if (table == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter table");
        } else if (whereClause == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter whereClause");
        } else if (whereArgs != null) {
            // The count of deleted rows is discarded.
            getDatabase().delete(table, whereClause, whereArgs);
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter whereArgs");
        }
    }

    public static final int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        if (table == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter table");
        } else if (values == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter values");
        } else if (whereClause == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter whereClause");
        } else if (whereArgs != null) {
            // Returns the updated row count, or -1 when values is empty; a -1 is distinct from 0
            // rows matched.
            return values.size() > 0 ? getDatabase().update(table, values, whereClause, whereArgs) : -1;
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter whereArgs");
        }
    }

    /**
     * Column values are {type, key flag}. The types are 1 for TEXT, 4 for INTEGER and 2004 for
     * BLOB. A flag of 1 marks a member of a composite primary key, and a flag of 2 on an INTEGER
     * column marks an autoincrement key.
     */
    public static final void syncTable(String tableName, Map<String, int[]> columns) {
        String sql;
        boolean hasKey;
        SQLiteDatabase alterDb;
        if (tableName == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter tableName");
        } else if (columns != null) {
            SQLiteDatabase db = getDatabase();
            // Existence is checked in sqlite_master; this decides between the create and alter
            // branches.
            Cursor master = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='" + tableName + "' LIMIT 1", new String[0]);
            boolean exists = master.moveToNext();
            master.close();
            if (!exists) {
                int autoIncrement = 0;
                String columnDefs = "";
                // Collects key column names, each followed by a comma, in map iteration order.
                String keyColumns = columnDefs;
                for (Map.Entry<String, int[]> entry : columns.entrySet()) {
                    String key = entry.getKey();
                    int[] value = entry.getValue();
                    if (value[1] == 1) {
                        keyColumns = keyColumns + key + ",";
                    }
                    int type = value[0];
                    if (type == 1) {
                        columnDefs = columnDefs + "`" + key + "` TEXT,";
                    } else if (type == 4) {
                        // A flag of 2 is honoured only for INTEGER; on TEXT or BLOB it yields a
                        // plain column that is not a key.
                        if (value[1] == 2) {
                            columnDefs = columnDefs + "`" + key + "` INTEGER PRIMARY KEY AUTOINCREMENT,";
                            autoIncrement = 1;
                        } else {
                            columnDefs = columnDefs + "`" + key + "` INTEGER,";
                        }
                    } else if (type == 2004) {
                        columnDefs = columnDefs + "`" + key + "` BLOB,";
                    } else {
                        // In the create branch an unknown type aborts the whole call, so no table
                        // is created.
                        Log.e("applog", "table " + tableName + " unknown type");
                        return;
                    }
                }
                if (keyColumns.length() > 0) {
                    hasKey = true;
                } else {
                    hasKey = false;
                }
                if (hasKey) {
                    // AUTOINCREMENT already declares the key inline, so flag-1 columns mixed with
                    // a flag-2 column are refused before any SQL runs.
                    if (autoIncrement != 0) {
                        Log.e("applog", "table " + tableName + " has more than one primary key");
                        return;
                    }
                    // Only keyColumns loses its trailing comma; columnDefs keeps its own because
                    // the PRIMARY KEY clause follows. For {md5: {1, 1}} this gives "`md5`
                    // TEXT,PRIMARY KEY (md5)".
                    int length = keyColumns.length() - 1;
                    String keys = keyColumns.substring(0, length);
                    Intrinsics.checkExpressionValueIsNotNull(keys, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                    sql = columnDefs + "PRIMARY KEY (" + keys + ")";
                } else {
                    // With an empty map, columnDefs is "" and this reaches substring(0, -1), which
                    // throws.
                    int length = columnDefs.length() - 1;
                    sql = columnDefs.substring(0, length);
                    Intrinsics.checkExpressionValueIsNotNull(sql, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                }
                try {
                    // Errors are swallowed, so the caller gets no sign that the table may be
                    // missing afterwards.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `" + tableName + "` (" + sql + ")");
                } catch (Exception unused) {
                }
            } else {
                LinkedHashMap existingColumns = new LinkedHashMap();
                SQLiteDatabase infoDb = getDatabase();
                // Reads the declared name and type of every existing column into existingColumns.
                Cursor tableInfo = infoDb.rawQuery("PRAGMA table_info('" + tableName + "')", new String[0]);
                while (tableInfo.moveToNext()) {
                    String columnName = tableInfo.getString(tableInfo.getColumnIndex("name"));
                    String columnType = tableInfo.getString(tableInfo.getColumnIndex("type"));
                    Intrinsics.checkExpressionValueIsNotNull(columnName, "name");
                    Intrinsics.checkExpressionValueIsNotNull(columnType, "type");
                    existingColumns.put(columnName, columnType);
                }
                tableInfo.close();
                for (Map.Entry<String, int[]> entry : columns.entrySet()) {
                    String key = entry.getKey();
                    int[] value = entry.getValue();
                    // Only columns absent by exact name are added; existing columns keep their
                    // type, and key flags are not used in this branch.
                    if (((String) existingColumns.get(key)) == null) {
                        int type = value[0];
                        if (type == 1) {
                            alterDb = getDatabase();
                            sql = "alter table " + tableName + " add " + key + " TEXT";
                        } else if (type == 4) {
                            alterDb = getDatabase();
                            sql = "alter table " + tableName + " add " + key + " INTEGER";
                        } else if (type != 2004) {
                            // Unlike the create branch, an unknown type here skips that one column
                            // and goes on with the rest.
                            LogUtils.logError("error unknown type");
                            continue;
                        } else {
                            alterDb = getDatabase();
                            sql = "alter table " + tableName + " add " + key + " BLOB";
                        }
                        // Not wrapped in try, so an ALTER failure propagates to the caller.
                        alterDb.execSQL(sql);
                    }
                }
            }
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter columns");
        }
    }

    public LocalDb(Context context) {
        if (context != null) {
            try {
                File databasePath = context.getDatabasePath("data.db");
                if (!databasePath.exists()) {
                    // SQLite does not create missing directories, so the parent folder is made
                    // first.
                    databasePath.getParentFile().mkdirs();
                }
                SQLiteDatabase openOrCreateDatabase = SQLiteDatabase.openOrCreateDatabase(databasePath, (SQLiteDatabase.CursorFactory) null);
                Intrinsics.checkExpressionValueIsNotNull(openOrCreateDatabase, "SQLiteDatabase.openOrCreateDatabase(path, null)");
                database = openOrCreateDatabase;
            } catch (Exception e) {
                // On failure the static field keeps its earlier value, which is null on first use,
                // so getDatabase will throw later.
                e.printStackTrace();
            }
        } else {
            throw new NullPointerException("Parameter specified as non-null is null: parameter context");
        }
    }

}
