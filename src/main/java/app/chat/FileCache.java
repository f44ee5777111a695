/*
 * Caches file data in the local table named by tableName(), keyed by md5 and type. upsert, reached
 * through the shared companion instance, first checks for a matching row. It then either updates
 * that row or inserts a new one, stamping the time in seconds. fileColumns lists the table's four
 * columns.
 */
package app.chat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.Map;

import app.localdb.LocalDb;

public final class FileCache {

    public final static class FileCacheCompanion {

        public FileCacheCompanion(DefaultConstructorMarker marker) {}

        // Replaces the stored data for md5 and type, or inserts a new row.
        public final void upsert(String md5, byte[] data, int type) {
            Intrinsics.checkNotNullParameter(md5, "md5");
            Intrinsics.checkNotNullParameter(data, "data");
            String tableName = tableName();
            Cursor cursor = LocalDb.query("SELECT md5 FROM " + tableName + " WHERE md5=? AND type=? LIMIT 1", new String[]{md5, String.valueOf(type)});
            boolean moveToFirst = cursor.moveToFirst();
            // The cursor only serves the existence test, so it is closed before either write.
            cursor.close();
            if (moveToFirst) {
                ContentValues values = new ContentValues();
                // Time is Unix seconds: currentTimeMillis divided by 1000, so 1500 ms gives 1.
                values.put("time", System.currentTimeMillis() / 1000);
                values.put("data", data);
                // An existing row keeps its md5 and type; only time and data are replaced.
                LocalDb.update(FileCache.tableName(), values, "md5=? AND type=?", new String[]{md5, String.valueOf(type)});
            } else {
                ContentValues values = new ContentValues();
                values.put("md5", md5);
                values.put("time", System.currentTimeMillis() / 1000);
                values.put("data", data);
                values.put("type", type);
                LocalDb.insert(FileCache.tableName(), values);
            }
        }
    }

    public static final FileCacheCompanion companion = new FileCacheCompanion(null);
    public static Map<String, int[]> fileColumns = MapsKt.mapOf(new Pair("md5", new int[]{1, 1}), new Pair("time", new int[]{4, 0}), new Pair("data", new int[]{2004, 0}), new Pair("type", new int[]{4, 1}));

    public static final String tableName() {
        return "file";
    }
}
