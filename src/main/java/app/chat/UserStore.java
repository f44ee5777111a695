/*
 * Copies user fields into ApiRequests.userParams and the local user table, keeping only keys
 * listed in allowedKeys and non-blank values. After each change it hands the whole userParams map
 * to UserInfoUpdater.
 */
package app.chat;

import android.content.ContentValues;

import app.localdb.LocalDb;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class UserStore {
    /**
     * Only whether a key is present is checked here; the int arrays are not read.
     */
    public static Map<String, int[]> allowedKeys = new LinkedHashMap<>();

    public static final void updateUser(Map<String, String> params) {
        ContentValues values = new ContentValues();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Skipping id keeps the stored id unchanged, so the id=? update below targets the same
            // row.
            if (!Intrinsics.areEqual(key, "id") && allowedKeys.get(key) != null) {
                // A blank value keeps the old entry in userParams instead of erasing it.
                if (!StringsKt.isBlank(value)) {
                    ApiRequests.userParams.put(key, value);
                    values.put(key, value);
                }
            }
        }
        UserInfoUpdater.updateUserInfo(ApiRequests.userParams);
        LocalDb.update("user", values, "id=?", new String[]{ApiRequests.getParam("id")});
    }

    public static final void insertUser(Map<String, String> params) {
        ContentValues values = new ContentValues();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if (allowedKeys.get(key) != null) {
                if (!StringsKt.isBlank(value)) {
                    ApiRequests.userParams.put(key, value);
                    values.put(key, value);
                }
            }
        }
        UserInfoUpdater.updateUserInfo(ApiRequests.userParams);
        String userId = ApiRequests.userParams.get("id");
        // The id may be left from an earlier call. An id of "42" parses and the table is rewritten
        // with values; "abc" leaves the table alone, although userParams was already updated.
        if (userId != null) {
            Number parsedId = StringsKt.toLongOrNull(userId);
            if (parsedId != null) {
                LocalDb.delete("user", "", new String[0]);
                LocalDb.insert("user", values);
            }
        }
    }
}
