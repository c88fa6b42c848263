package max

import android.content.Context

/**
 * Reads who a call was diverted from out of a SIP Diversion header such as
 * `"Alice" <sip:+15551234567@example.com;user=phone>;reason=no-answer`: the number of the first
 * entry's URI, or its display name when the URI holds no number.
 */
class DiversionParser(val context: Context, private val header: String) {
    fun parse(): ContactIdentifier? {
        // Only the first (most recent) diversion is used.
        val entry = header.split(',').firstOrNull()?.trim() ?: return null
        val open = entry.indexOf('<')
        val close = entry.indexOf('>', open + 1)
        val uri = if (open >= 0 && close > open) entry.substring(open + 1, close) else entry.substringBefore(';')
        val displayName = if (open > 0) entry.substring(0, open).trim().trim('"').trim() else ""
        val user = uri.substringAfter(':', uri).substringBefore('@').substringBefore(';').trim()
        return when {
            user.isNotEmpty() && user.all { it.isDigit() || it == '+' || it == '*' || it == '#' } ->
                ContactIdentifier.Number(user)
            displayName.isNotEmpty() -> ContactIdentifier.Name(displayName)
            user.isNotEmpty() -> ContactIdentifier.Name(user)
            else -> null
        }
    }
}
