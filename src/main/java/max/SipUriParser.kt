package max

import android.content.Context

/**
 * Reads the number out of a SIP or tel URI as the SIP stack reports it, for example
 * `"Bob" <sip:+15551234@example.com;user=phone>` gives `+15551234`. A withheld caller
 * (`anonymous`) or a URI without a user part gives null.
 */
class SipUriParser(val context: Context, uri: String) {
    val number: String?

    init {
        var address = uri.trim()
        val open = address.indexOf('<')
        if (open >= 0) {
            val close = address.indexOf('>', open + 1)
            address = if (close > open) address.substring(open + 1, close) else address.substring(open + 1)
        }
        val colon = address.indexOf(':')
        if (colon >= 0 && address.substring(0, colon).lowercase() in listOf("sip", "sips", "tel")) {
            address = address.substring(colon + 1)
        }
        val hasUser = address.contains('@') || uri.trim().lowercase().let { it.startsWith("tel:") || it.contains("<tel:") }
        val user = if (hasUser) address.substringBefore('@').substringBefore(';').trim() else ""
        number = if (user.isEmpty() || user.equals("anonymous", ignoreCase = true)) null else user
    }
}
