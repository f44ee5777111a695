/*
 * Turns the reply to an album photo removal into a code for the callback, and updates the stored
 * photos only on code 0.
 */
package app.chat

import org.json.JSONObject

/**
 * The album's `/photo?method=remove` answer: -2 for no response, the server code when non-zero, and 0 once the
 * removed name is dropped from the user's photos.
 */
class PhotoRemoveCallback(
    private val callback: (Int) -> Unit,
    private val file: String
) : (JSONObject?) -> Unit {
    override fun invoke(ret: JSONObject?) {
        val code = ret?.optInt("code", -1) ?: -2
        if (code == 0) {
            // Every occurrence of file is dropped along with blank pieces, so "a  b a" minus "a"
            // becomes "b".
            val photos = ApiRequests.getParam("photos").split(" ").filter { it.isNotBlank() && it != file }
            UserStore.updateUser(mapOf("photos" to photos.joinToString(" ")))
        }
        callback(code)
    }
}
