/*
 * Turns the reply to an album photo upload into a code and a name for the callback. On success it
 * appends the name to the stored photos and caches imageData under that name.
 */
package app.chat

import org.json.JSONObject

/**
 * The album's `/photo?method=add` answer: -2 for no response, the server code when non-zero, -1 for a blank name,
 * and 0 with the name on success, once the name is appended to the user's photos and the bytes cached.
 */
class PhotoNameCallback(
    private val callback: (Int, String) -> Unit,
    private val imageData: ByteArray
) : (JSONObject?) -> Unit {
    override fun invoke(ret: JSONObject?) {
        val code = ret?.optInt("code", -1) ?: -2
        val photoName = ret?.optString("name") ?: ""
        if (code != 0 || photoName.isBlank()) {
            callback(if (code != 0) code else -1, "")
            return
        }
        // The name is appended after a space and the result trimmed, so photos "a b" plus name "c"
        // gives "a b c".
        UserStore.updateUser(mapOf("photos" to (ApiRequests.getParam("photos") + " " + photoName).trim()))
        FileCache.companion.upsert(photoName, imageData, 0)
        callback(0, photoName)
    }
}
