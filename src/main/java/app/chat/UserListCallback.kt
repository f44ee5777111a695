/*
 * Parses a user list reply. Each object in info becomes a map of its non-blank string fields,
 * which is cached in ApiRequests.usersById under its numeric id. Completion gets the ids
 * collected.
 */
package app.chat

import org.json.JSONObject

/**
 * Caches each user map in ApiRequests.usersById under its id and reports the ids in
 * response order.
 */
class UserListCallback(
    private val completion: (List<Long>) -> Unit
) : (JSONObject?) -> Unit {
    override fun invoke(ret: JSONObject?) {
        // A null response still calls completion, with an empty list.
        if (ret == null) {
            completion(emptyList())
            return
        }
        val code = ret.optInt("code", -1)
        val info = ret.optJSONArray("info")
        val ids = mutableListOf<Long>()
        if (code == 0 && info != null && info.length() > 0) {
            var i = 0
            while (i < info.length()) {
                val map = mutableMapOf<String, String>()
                // An element that is not an object throws ClassCastException, which leaves invoke
                // before completion is called.
                val item = info.get(i) as JSONObject
                val keys = item.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = item.getString(key)
                    // Blank values are left out, so a blank id counts as missing and that entry is
                    // skipped.
                    if (value.isNotBlank()) {
                        map[key] = value
                    }
                }
                // Entries with a missing or non-numeric id are skipped. A repeated id overwrites
                // the earlier map.
                val userId = map["id"]?.toLongOrNull()
                if (userId != null) {
                    ApiRequests.usersById[userId] = map
                    // A repeated id is added again, so ids 5, 7, 5 report [5, 7, 5], while
                    // usersById keeps the second map for 5.
                    ids.add(userId)
                }
                i += 1
            }
        }
        // When the check fails, ids is empty anyway, so completion always gets either the
        // collected ids or an empty list.
        completion(if (code == 0 && info != null && info.length() > 0) ids else emptyList())
    }
}
