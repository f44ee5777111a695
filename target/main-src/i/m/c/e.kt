@file:JvmName("e")

package i.m.c

@JvmField
val a: Array<Any?> = arrayOfNulls(0)

// Copies the collection into a new array; grows by about 1.5x if the
// collection yields more elements than its size reported.
fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    // Empty collections get the shared empty array a, so nothing new is allocated.
    if (size == 0) return a

    val iterator = collection.iterator()
    if (!iterator.hasNext()) return a

    var result = arrayOfNulls<Any?>(size)
    var index = 0
    while (true) {
        result[index++] = iterator.next()

        if (index >= result.size) {
            if (!iterator.hasNext()) return result

            val oldLength = index
            // Grows by about half, so 10 becomes (31 ushr 1) = 15. If the result is not larger,
            // including on overflow, capacity is capped at Int.MAX_VALUE - 2.
            var newLength = oldLength * 3 + 1 ushr 1
            if (newLength <= oldLength) {
                if (oldLength >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newLength = Int.MAX_VALUE - 2
            }

            result = result.copyOf(newLength)

        } else if (!iterator.hasNext()) {
            // The collection gave fewer elements than its size reported, so the array is trimmed.
            return result.copyOf(index)
        }
    }
}

// Fills the given array when it is large enough (null-terminating it),
// otherwise allocates a new array of the same component type.
fun <T> a(collection: Collection<T>, array: Array<T?>): Array<T?> {
    val n = collection.size
    if (n == 0) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }

    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }

    @Suppress("UNCHECKED_CAST")
    var result: Array<T?> =
        if (n <= array.size) {
            array
        } else {
            // Creating the array through reflection keeps the runtime component type of the given
            // array.
            java.lang.reflect.Array.newInstance(array.javaClass.componentType, n) as Array<T?>
        }

    var index = 0
    while (true) {
        result[index++] = iterator.next()

        if (index >= result.size) {
            if (!iterator.hasNext()) return result

            val oldLength = index
            var newLength = oldLength * 3 + 1 ushr 1
            if (newLength <= oldLength) {
                if (oldLength >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newLength = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newLength)

        } else if (!iterator.hasNext()) {
            // Only the caller's own array gets a null after the last element. A newly allocated
            // array is trimmed instead.
            if (result === array) {
                array[index] = null
                return array
            }

            return result.copyOf(index)
        }
    }
}
