/*
 * Keeps a process-wide cache of flow records, each a string-to-string field map keyed by its
 * numeric id, plus an id list. fetchFlow posts a form with "from" and the caller's query entries
 * to the flow endpoint and passes completion to FlowCallback. parseFlow turns a response's "info"
 * array into records, stores them in flows and returns their ids in array order. bumpCount
 * increments one numeric field of a stored record.
 */
package app.chat

import com.evroro.model.Net
import org.json.JSONObject

/**
 * 动态流存储。
 */
object FlowStore {
    /** 动态 id 到字段映射。 */
    @JvmField var flows: MutableMap<Long, MutableMap<String, String>> = mutableMapOf()

    /** 动态 id 列表。 */
    @JvmField var flowIds: MutableList<Long> = mutableListOf()

    /**
     * 更新动态计数。
     *
     * @param id 动态 id。
     * @param name 字段名。
     */
    @JvmStatic fun bumpCount(id: Long, name: String) {
        // The id is appended on every call, whether or not a record exists, so repeated bumps add
        // repeated entries.
        flowIds.add(id)
        if (flows[id] != null) {
            // A missing field counts as "0", so the first bump stores "1" and "7" becomes "8"; a
            // non-integer value makes toInt throw.
            flows[id]!![name] = ((flows[id]!![name] ?: "0").toInt() + 1).toString()
        }
    }

    /**
     * 解析动态流。
     *
     * @param ret 响应 JSON。
     */
    @JvmStatic fun parseFlow(ret: JSONObject): MutableList<Long> {
        val code = ret.optInt("code", -1)
        val info = ret.optJSONArray("info")
        val ids = mutableListOf<Long>()
        // Anything but code 0 with a non-empty "info" array yields an empty list and leaves flows
        // untouched.
        if (code == 0 && info != null && info.length() > 0) {
            var i = 0
            val len = info.length()
            while (i < len) {
                val map = mutableMapOf<String, String>()
                val item = info.get(i) as JSONObject
                val keys = item.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = item.getString(key)
                    // Blank values are dropped, so such a field is absent from the map rather than
                    // empty.
                    if (value != null && !value.isBlank()) {
                        map[key] = value
                    }
                }
                val rawId = map["id"]
                // Items with no usable numeric "id" (for example "abc") are skipped entirely.
                val id = if (rawId == null) null else rawId.toLongOrNull()
                if (id != null) {
                    // A record with an id already cached replaces the earlier one completely.
                    flows[id] = map
                    ids.add(id)
                }
                i++
            }
        }
        return ids
    }

    /**
     * 拉取动态流。
     *
     * @param method 流方法。
     * @param query 额外查询参数。
     * @param from 起始序号。
     * @param completion 拉取完成回调。
     */
    @JvmStatic fun fetchFlow(method: String, query: Map<String, String>, from: Long, completion: (MutableList<Long>) -> Unit) {
        val builder = Net.FormBuilder()
        builder.add("from", "${from}")
        for (entry in query) {
            builder.add(entry.key, entry.value)
        }
        val form = builder.build()
        //// method 直接拼进 flow 接口地址。
        Net.http.enqueueJson(Net.baseUrl + "/flow?method=" + method, form, FlowCallback(completion))
    }
}
