/*
 * Maps a string to itself or to an HTML-escaped form; HTML mode replaces only angle brackets.
 */
package max

/** Escaping modes */
enum class EscapeMode {
    /** No escaping */
    PLAIN {
        override fun escape(string: String) = string
    },
    /** HTML escaping. */
    HTML {
        override fun escape(string: String): String =
            string
                .replace("<", "&lt;")
                .replace(">", "&gt;")
    };

    abstract fun escape(string: String): String
}
