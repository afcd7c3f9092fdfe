/*
 * Copies a collection into an Object array, with and without a caller-supplied target. The
 * reported size is taken only as a first guess: if the iterator yields more elements, the array
 * grows by about half; if it yields fewer, the result is trimmed or ended with null.
 */
package app.support.runtime

/**
 * A single shared instance is returned for every empty result, so empty collections allocate
 * nothing.
 */
private val EMPTY_ARRAY = emptyArray<Any?>()

internal fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    // Shortcut
    if (size == 0) return EMPTY_ARRAY

    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY

    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }

            // Here ushr binds after +, so the new size is ((i*3)+1) ushr 1; e.g. i=10 gives 15. An
            // overflowed product can make this no larger than i, and the next check catches that
            // case.
            var newSize = (i * 3) + 1 ushr 1
            if (newSize <= i) {
                // overflow - just in case of broken iterator returning a different set of elements in hasNext() and next()
                if (i >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newSize = Int.MAX_VALUE - 2
            }

            result = result.copyOf(newSize)

        } else if (!iterator.hasNext()) {
            // The iterator yielded fewer than size elements, so the copy is trimmed; e.g. size 4
            // with 3 elements gives a length-3 array.
            return result.copyOf(i)
        }
    }
}

internal fun toArrayInto(collection: Collection<*>, target: Array<Any?>): Array<Any?> {
    val size = collection.size
    // Shortcut
    if (size == 0) {
        // null marks the end of the (empty) contents
        if (target.isNotEmpty()) {
            target[0] = null
        }
        return target
    }

    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (target.isNotEmpty()) {
            target[0] = null
        }
        return target
    }

    // A target that is too small is replaced by a new array of its component type with length
    // size. Otherwise the elements go into the target itself.
    var result: Array<Any?> = if (size > target.size) java.lang.reflect.Array.newInstance(target.javaClass.componentType, size) as Array<Any?> else target
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }

            var newSize = (i * 3) + 1 ushr 1
            if (newSize <= i) {
                // overflow - just in case of broken iterator returning a different set of elements in hasNext() and next()
                if (i >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newSize = Int.MAX_VALUE - 2
            }

            result = result.copyOf(newSize)

        } else if (!iterator.hasNext()) {
            // When the elements fit in the caller's array with room left over, a null after the
            // last one marks the end, and the array keeps its length.
            if (result === target) {
                target[i] = null
                return target
            }
            return result.copyOf(i)
        }
    }
}
