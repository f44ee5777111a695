/*
 * Writes one user's fields into the local user_info table from a string map. The "id" entry must
 * parse as a long, and a lookup by that id decides between updating the row and inserting a new
 * one. Only keys present in updatableFields with non-blank values are copied. update_time is set
 * to the current Unix time in seconds whenever anything is written, and nothing is written when no
 * key qualifies.
 */
package app.chat;

import kotlin.collections.MapsKt;
import android.content.ContentValues;
import android.database.Cursor;

import app.localdb.LocalDb;


import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UserInfoUpdater {
    public static final void updateUserInfo(Map<String, String> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        String id = params.get("id");
        if (id == null) {
            return;
        }
        Number parsedId = StringsKt.toLongOrNull(id);
        if (parsedId == null) {
            return;
        }
        long userId = parsedId.longValue();

        // Check if user exists
        Cursor cursor = LocalDb.query("SELECT id FROM user_info WHERE id=" + userId + " LIMIT 1", new String[0]);
        // moveToNext is true only if the LIMIT 1 query returned a row, so the result means the id
        // is already stored.
        boolean userExists = cursor.moveToNext();
        cursor.close();

        if (userExists) {
            // Update existing user
            ContentValues values = new ContentValues();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // "id" is skipped on update because it is the row key in the where clause. A null
                // lookup in updatableFields means the column may not be written.
                if (!Intrinsics.areEqual(key, "id") && updatableFields.get(key) != null
                        && !StringsKt.isBlank(value)) {
                    values.put(key, value);
                }
            }
            if (values.size() > 0) {
                // This is set after the loop, so it replaces any update_time copied from params.
                // For example, a clock reading of 12,345,678 ms stores 12345.
                values.put("update_time", Long.valueOf(System.currentTimeMillis() / 1000));
                LocalDb.update("user_info", values, "id=?", new String[]{String.valueOf(userId)});
            }
        } else {
            // Insert new user
            ContentValues values = new ContentValues();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // "id" is copied here only if updatableFields contains it. With the map below
                // holding only update_time, an insert happens only when params carries a non-blank
                // update_time, and that value is then replaced by the current time.
                if (updatableFields.get(key) != null && !StringsKt.isBlank(value)) {
                    values.put(key, value);
                }
            }
            if (values.size() > 0) {
                values.put("update_time", Long.valueOf(System.currentTimeMillis() / 1000));
                LocalDb.insert("user_info", values);
            }
        }
    }

    // Columns of user_info that may be written from the given params
    public static Map<String, int[]> updatableFields;

    static {
        // Entries are column names mapped to int pairs; this class checks only whether a key is
        // present.
        LinkedHashMap<String, int[]> map = new LinkedHashMap<>(MapsKt.mapCapacity(1));
        map.put("update_time", new int[]{4, 0});
        updatableFields = map;
    }
}
