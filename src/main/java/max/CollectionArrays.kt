/*
 * Copies a collection's elements into an array by walking its iterator, so the result is right
 * even when the reported size differs from the real element count. Both overloads start from the
 * reported size, grow by about half when more elements turn up, and trim or null-terminate when
 * fewer do.
 */
package max

object CollectionArrays {

    /**
     * The untyped overload returns this shared empty array for empty input, so it allocates
     * nothing.
     */
    private val EMPTY_ARRAY = arrayOfNulls<Any?>(0)

    fun toArray(c: Collection<*>): Array<Any?> {
        val size = c.size
        if (size == 0) {
            return EMPTY_ARRAY
        }
        val it = c.iterator()
        if (!it.hasNext()) {
            return EMPTY_ARRAY
        }
        var r = arrayOfNulls<Any>(size)
        var i = 0
        while (true) {
            r[i++] = it.next()
            // Array is full: stop if the iterator is done, otherwise grow by about half
            if (i >= r.size) {
                if (!it.hasNext()) return r
                // Grows to (3i+1)/2; for example, i=10 gives 31 ushr 1 = 15. When cap no longer
                // exceeds i, it is pinned to Int.MAX_VALUE - 2, and an array already that large
                // throws OutOfMemoryError.
                var cap = i * 3 + 1 ushr 1
                if (cap <= i) {
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    cap = Int.MAX_VALUE - 2
                }
                r = r.copyOf(cap)
            } else if (!it.hasNext()) {
                // Fewer elements than the reported size: for example, size 5 with 3 elements
                // returns a copy of length 3.
                return r.copyOf(i)
            }
        }
    }

    fun <T> toArray(c: Collection<*>, a: Array<T>): Array<T> {
        val size = c.size
        if (size == 0) {
            if (a.isNotEmpty()) {
                // Null at index 0 marks the empty result inside the caller's array.
                a[0] = null as T
            }
            return a
        }
        val it = c.iterator()
        if (!it.hasNext()) {
            if (a.isNotEmpty()) {
                a[0] = null as T
            }
            return a
        }
        // The caller's array is reused when it is big enough; otherwise reflection makes one with
        // the same component type.
        var r = if (size <= a.size)
            a
        else
            java.lang.reflect.Array.newInstance(a.javaClass.componentType, size) as Array<T>
        var i = 0
        while (true) {
            r[i++] = it.next() as T

            // Array is full: stop if the iterator is done, otherwise grow by about half
            if (i >= r.size) {
                if (!it.hasNext()) return r
                var cap = i * 3 + 1 ushr 1
                if (cap <= i) {
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    cap = Int.MAX_VALUE - 2
                }
                r = r.copyOf(cap) as Array<T>
            } else if (!it.hasNext()) {
                // The caller's array was only partly filled, so a null after the last element
                // marks where the data ends.
                if (r === a) {
                    a[i] = null as T // null-terminate
                    return a
                }
                return r.copyOf(i) as Array<T>
            }
        }
    }
}
