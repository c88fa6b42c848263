package max

import java.util.LinkedHashMap

/**
 * An immutable map of keys to [Entry] values.
 */
class Parameters private constructor(
    private val map: Map<String, Entry>,
) : Iterable<Pair<String, Parameters.Entry>> {

    /**
     * The primary constructor is private; this no-argument form gives an empty instance.
     */
    constructor() : this(emptyMap())

    companion object {
        /** An empty set of [Parameters]. */
        val EMPTY = Parameters()
    }

    /** Returns the entries that have a non-null value as a new [Map]. */
    fun toMap(): Map<String, String> {
        return when {
            // An empty map returns the shared empty map instead of allocating.
            map.isEmpty() -> emptyMap()
            else -> {
                // LinkedHashMap keeps the source order; null values are dropped, so {a=(1,k),
                // b=(null,k)} gives {a=1}.
                val result = LinkedHashMap<String, String>()
                for ((key, entry) in map) {
                    entry.value?.let { result[key] = it }
                }
                result
            }
        }
    }

    /**
     * Two instances are equal when their maps match, cache keys included.
     */
    override fun equals(other: Any?) = this === other || other is Parameters && map == other.map

    override fun hashCode() = map.hashCode()

    override fun iterator(): Iterator<Pair<String, Entry>> {
        // Builds a new list of pairs on every call.
        return map.map { Pair(it.key, it.value) }.iterator()
    }

    override fun toString() = "Parameters(map=$map)"

    /**
     * An optional [String] value and cache key pair associated with a key.
     */
    class Entry(val value: String?, val cacheKey: String?) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Entry) return false
            if (value != other.value) return false
            if (cacheKey != other.cacheKey) return false
            return true
        }

        override fun hashCode(): Int {
            var result = value?.hashCode() ?: 0
            result = 31 * result + (cacheKey?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Entry(value=$value, cacheKey=$cacheKey)"
        }
    }

    /**
     * A mutable copy of the entries of a [Parameters] instance.
     */
    class Builder(parameters: Parameters) {

        /**
         * toMutableMap copies, so edits here never reach the source Parameters.
         */
        val entries: MutableMap<String, Entry> = parameters.map.toMutableMap()
    }
}
