package max

import java.text.Normalizer

/** Normalises names for matching and sorting: accents and other combining marks are removed. */
object TextNormalizer {
    private val COMBINING_MARKS = Regex("\\p{Mn}+")

    @JvmStatic
    fun normalize(text: String): String =
        COMBINING_MARKS.replace(Normalizer.normalize(text, Normalizer.Form.NFD), "")
}
