/*
 * Loads the friend-list answer into shared state. Each entry with a numeric id is added to
 * FollowState.followedIds and passed as a string map to UserInfoUpdater.updateUserInfo.
 */
package app.chat

import org.json.JSONObject

/**
 * Has no completion. A null response, a non-zero code or empty info all return silently.
 */
object FriendsCallback : (JSONObject?) -> Unit {
    override fun invoke(ret: JSONObject?) {
        if (ret == null) {
            return
        }
        val code = ret.optInt("code", -1)
        val info = ret.optJSONArray("info")
        if (code != 0 || info == null || info.length() <= 0) {
            return
        }
        var i = 0
        while (i < info.length()) {
            val map = mutableMapOf<String, String>()
            // An element that is not a JSON object throws ClassCastException here, which skips the
            // remaining entries.
            val item = info.get(i) as JSONObject
            val keys = item.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = item.getString(key)
                // Blank values are dropped, so an entry with "id": " " has no id and is skipped
                // below.
                if (value.isNotBlank()) {
                    map[key] = value
                }
            }
            // Only entries with a numeric id reach FollowState.followedIds and UserInfoUpdater. Others
            // are ignored entirely.
            val userId = map["id"]?.toLongOrNull()
            if (userId != null) {
                FollowState.followedIds.add(userId)
                UserInfoUpdater.updateUserInfo(map)
            }
            i += 1
        }
    }
}
