package app.flow.publish

import app.chat.TagStore

/** Newest tag first: TagStore.loadLocalTags keeps a saved tag's time in `count`. */
class TagComparator : Comparator<TagStore.Tag> {
    override fun compare(a: TagStore.Tag, b: TagStore.Tag) = b.count.compareTo(a.count)
}
