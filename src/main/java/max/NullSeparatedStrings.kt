package max

import java.util.regex.Pattern

/**
 * This class provides standard methods to manipulate a String field that
 * contains a string of information that may be separated by the NULL
 * (ie. \0) character.
 */
class NullSeparatedStrings {
companion object {

    val log = AppLog2(NullSeparatedStrings::class.java)

    /**
     * Returns a String without duplicating any existing values
     * @param valueToAdd     The string you wish to add
     * @param baseEntry      The NULL separated string to add it to
     */
    fun addEntry(valueToAdd: String, baseEntry: String): String {

        // Comparison is on whole entries, so an existing value returns baseEntry unchanged and the
        // list never holds duplicates from here.
        if (contains(valueToAdd, baseEntry)) {
            return baseEntry
        }

        // Simply insert a single value into the string (don't bother with NULL now).
        if (baseEntry.isEmpty()) {
            return valueToAdd
        }

        // Insert the new entry into the base string
        return "$baseEntry${"\u0000"}$valueToAdd"
    }

    /**
     * Null and empty count as equal, so (null, "") is true, while "a" only equals "a".
     */
    fun equalsOrBothEmpty(a: String?, b: String?): Boolean {
        return if (a == null) {
            b == null || b.isEmpty()
        } else {
            a.isEmpty() && (b == null || b.isEmpty()) || a == b
        }
    }

    fun split(rawField: String): Array<String> {
        // Kotlin's split would turn an empty field into one empty entry; this returns no entries
        // instead.
        if (rawField.isEmpty()) return arrayOf()
        return rawField.split(Pattern.compile("\u0000")).toTypedArray()
    }

    fun contains(valueToFind: String, baseEntry: String): Boolean {
        // Wrapping both sides in NUL matches whole entries only, so "b" is not found in "ab\0c".
        return "\u0000${baseEntry}\u0000".contains("\u0000${valueToFind}\u0000")
    }

    fun remove(valueToRemove: String, baseEntry: String): String {
        if (!contains(valueToRemove, baseEntry)) {
            return baseEntry
        }

        // Wrap the whole list in NULLs
        val replaced = "\u0000$baseEntry\u0000".replace("\u0000$valueToRemove\u0000", "\u0000")

        // Remove a trailing NULL and a leading NULL
        return replaced.removeSuffix("\u0000").removePrefix("\u0000")
    }
}
}
