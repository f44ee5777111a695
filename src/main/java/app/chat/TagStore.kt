/*
 * Holds an in-memory tag list that starts with one default tag, plus a list of tag ids. addTags
 * appends tags parsed from a JSON array, indexOfTag finds a tag by name, and swapTags reorders the
 * list in place. loadLocalTags builds a separate list from the current user's stored JSON and does
 * not modify tags.
 */
package app.chat

import app.localdb.LocalDb
import org.json.JSONArray
import org.json.JSONObject

/**
 * 话题标签存储。
 */
object TagStore {
    /** 话题标签模型。 */
    data class Tag(
        var name: String,
        var id: Long = 0,
        var count: Long = 0,
        var attention: Long = 0,
        var time: Long = 0
    ) {
        /**
         * The text starts with "Item(" rather than the class name.
         */
        override fun toString(): String =
            "Item(name=$name, id=$id, count=$count, attention=$attention, time=$time)"
    }

    /** 话题标签列表。 */
    var tags: MutableList<Tag> = mutableListOf(Tag("推荐"))

    /** 标签 id 列表。 */
    var tagIds: MutableList<Long> = mutableListOf()

    /**
     * 查找标签索引。
     *
     * @param name 标签名称。
     * @return 查找到时返回索引，否则返回 -1。
     */
    fun indexOfTag(name: String): Int {
        var i = 0
        val len = tags.size
        while (i < len) {
            // The first tag with a matching name wins when names repeat.
            if (tags[i].name == name) {
                return i
            }
            i++
        }
        return -1
    }

    /**
     * 交换标签位置。
     *
     * @param from 源位置。
     * @param to 目标位置。
     */
    fun swapTags(from: Int, to: Int) {
        // Both positions must be valid indexes, otherwise the list access throws.
        val temp = tags[from]
        tags[from] = tags[to]
        tags[to] = temp
    }

    /**
     * 附加一批标签。
     *
     * @param array 标签 JSON 数组。
     */
    @JvmStatic fun addTags(array: JSONArray) {
        val len = array.length()
        for (i in 0 until len) {
            val item = array.get(i) as JSONObject
            val newName = item.optString("name")
            val newId = item.optLong("id")
            val newCount = item.optLong("count")
            val newAttention = item.optLong("attention")
            // Missing fields fall back to "" or 0 through optString and optLong, and time stays 0.
            tags.add(Tag(newName, newId, newCount, newAttention))
            // Every appended tag adds an id here, 0 when absent; the initial default tag has none.
            tagIds.add(item.optLong("id"))
        }
    }

    /**
     * 从本地数据库加载话题标签。
     *
     * @param completion 加载完成回调。
     */
    fun loadLocalTags(completion: (List<Tag>) -> Unit) {
        // Only the first matching row is read, for the uid taken from the "id" parameter.
        val cursor = LocalDb.query("SELECT content FROM tag WHERE uid=${ApiRequests.getParam("id")} AND type=1", arrayOf())
        var raw = ""
        if (cursor.moveToNext()) {
            raw = cursor.getString(cursor.getColumnIndex("content"))
        }
        cursor.close()
        // No row or blank content becomes an empty array, so completion gets an empty list.
        if (raw.isBlank()) {
            raw = "[]"
        }
        val arr = org.json.JSONArray(raw)
        //// 最多只取前 5 条，"time" 的值存入 count。
        val list = mutableListOf<Tag>()
        var i = 0
        // An array of 8 entries yields 5 tags; shorter arrays are taken whole.
        val len = if (arr.length() > 5) 5 else arr.length()
        while (i < len) {
            val item = arr.get(i) as JSONObject
            list.add(Tag(item.optString("name"), 0, item.optLong("time")))
            i++
        }
        completion(list)
    }
}
