package app.chat

import com.evroro.model.Net
import org.json.JSONObject

/**
 * 评论存储与请求入口。
 */
object CommentStore {
    /** 评论 id 到评论字段映射。 */
    @JvmField var comments: MutableMap<Long, MutableMap<String, String>> = mutableMapOf()

    /** 评论 id 列表。 */
    @JvmField var commentIds: MutableList<Long> = mutableListOf()

    /**
     * 更新评论计数。
     *
     * @param id 评论 id。
     * @param name 字段名。
     */
    @JvmStatic fun bumpCount(id: Long, name: String) {
        // The id is appended on every call, even when no comment is cached or the id is already
        // listed, so commentIds can hold duplicates.
        commentIds.add(id)
        if (comments[id] != null) {
            // A missing field counts as "0", so the first bump stores "1" and "7" becomes "8". A
            // non-numeric value throws NumberFormatException.
            comments[id]!![name] = ((comments[id]!![name] ?: "0").toInt() + 1).toString()
        }
    }

    /**
     * 发布评论。
     *
     * @param fid 动态 id。
     * @param type 评论类型。
     * @param text 评论文本。
     * @param completion 发布完成回调。
     */
    fun publishComment(fid: Long, type: Int, text: String, completion: (Long) -> Unit) {
        val builder = Net.FormBuilder()
        builder.add("type", type.toString())
        builder.add("fid", fid.toString())
        builder.add("text", text)
        val form = builder.build()
        // type and fid travel both in the form and into PublishCommentCallback alongside completion.
        Net.http.enqueueJson(Net.baseUrl + "/comment?method=publish", form, PublishCommentCallback(completion, type, fid))
    }

    /**
     * 解析评论列表。
     *
     * @param ret 响应 JSON。
     */
    @JvmStatic fun parseComments(ret: JSONObject): MutableList<Long> {
        // A missing code reads as -1. Any non-zero code, or absent or empty info, returns an empty
        // list and leaves comments untouched.
        val code = ret.optInt("code", -1)
        val info = ret.optJSONArray("info")
        val ids = mutableListOf<Long>()
        if (code == 0 && info != null && info.length() > 0) {
            var i = 0
            val len = info.length()
            while (i < len) {
                val map = mutableMapOf<String, String>()
                val item = info.get(i) as JSONObject
                val keys = item.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Non-string values come back as text. Blank values are dropped, so they read
                    // as missing fields.
                    val value = item.getString(key)
                    if (value != null && !value.isBlank()) {
                        map[key] = value
                    }
                }
                val rawId = map["id"]
                // Entries without a numeric id are skipped. A repeated id overwrites the earlier
                // map, yet both ids are returned, in response order.
                val id = if (rawId == null) null else rawId.toLongOrNull()
                if (id != null) {
                    comments[id] = map
                    ids.add(id)
                }
                i++
            }
        }
        return ids
    }

    /**
     * 拉取评论列表。
     *
     * @param fid 动态 id。
     * @param from 起始序号。
     * @param completion 拉取完成回调。
     */
    @JvmStatic fun fetchComments(fid: Long, from: Long, completion: (MutableList<Long>) -> Unit) {
        val builder = Net.FormBuilder()
        builder.add("fid", "${fid}")
        builder.add("from", "${from}")
        val form = builder.build()
        Net.http.enqueueJson(Net.baseUrl + "/comment?method=get", form, CommentsCallback(completion))
    }
}
