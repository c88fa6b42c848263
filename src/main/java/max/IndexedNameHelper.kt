package max

/** Names numbered by an index: the name followed by the index, as "PersonalDestinationRing2". */
object IndexedNameHelper {
    @JvmStatic
    fun appendIndex(name: String, index: Int): String = name + index

    @JvmStatic
    fun concat(prefix: String, index: Int): String = appendIndex(prefix, index)
}
