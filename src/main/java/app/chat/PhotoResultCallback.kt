/*
 * Handles the JSON reply of a photo upload and reports callback(code, name): -2 for no reply, the
 * server code when it is nonzero, -1 for a blank name, and 0 with the name on success. Success
 * also rewrites the user's "photos" field and caches the image bytes.
 */
package app.chat

import org.json.JSONObject
import java.util.Collections

class PhotoResultCallback(
    private val callback: (Int, String) -> Unit,
    private val imageData: ByteArray
) : (JSONObject?) -> Unit {
    override fun invoke(ret: JSONObject?) {
        if (ret == null) {
            callback(-2, "")
            return
        }
        val code = ret.optInt("code", -1)
        val photoName = ret.optString("name")
        if (code != 0) {
            callback(code, "")
            return
        }
        if (photoName.isBlank()) {
            callback(-1, "")
            return
        }

        // The loop starts at index 1, so the old first entry is replaced by the new name: "a b c"
        // with "x" gives "x b c", and an empty value gives just "x".
        val photoList = ApiRequests.getParam("photos").split(" ")
        var photoText = photoName
        var i = 1
        while (i < photoList.size) {
            photoText = photoText + " " + photoList[i]
            i += 1
        }
        //// 以新照片名开头重新拼接 photos 字段，并更新用户信息。
        val newUser = Collections.singletonMap("photos", photoText.trim())
        UserStore.updateUser(newUser)
        FileCache.companion.upsert(photoName, imageData, 0)
        callback(0, photoName)
    }
}
