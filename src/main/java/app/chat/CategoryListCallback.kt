/*
 * Adapts a topic-list JSON answer into TagStore.Tag objects and calls the callback exactly once
 * per answer.
 */
package app.chat

import org.json.JSONObject

/**
 * Reads a topic list answer (`info`: name, id, count, attention) and hands the topics on; a failed answer gives an
 * empty list.
 */
class CategoryListCallback(private val callback: (List<TagStore.Tag>) -> Unit) : (JSONObject?) -> Unit {
    override fun invoke(json: JSONObject?) {
        val list = mutableListOf<TagStore.Tag>()
        // A null json makes the safe call yield null, which is not 0, so info stays null; missing
        // fields give "" for the name and 0 for the numbers.
        val info = if (json?.optInt("code", -1) == 0) json.optJSONArray("info") else null
        if (info != null) {
            for (i in 0 until info.length()) {
                val item = info.getJSONObject(i)
                list.add(TagStore.Tag(item.optString("name"), item.optLong("id"), item.optLong("count"), item.optLong("attention")))
            }
        }
        callback(list)
    }
}
