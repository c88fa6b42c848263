package max

import android.content.Context

/**
 * The far end of a call as its SIP address gives it: `"Name" <sip:number@host;params>` or a bare
 * `sip:number@host`. The number is the URI's user part, the name the display name when there is
 * one.
 */
class CallerIdentity(@Suppress("UNUSED_PARAMETER") context: Context, dialString: String?) {
    val number: String?
    val name: String?

    init {
        val text = dialString?.trim().orEmpty()
        val open = text.indexOf('<')
        val uri = if (open >= 0) text.substring(open + 1, text.indexOf('>', open).takeIf { it > open } ?: text.length) else text
        name = if (open > 0) text.substring(0, open).trim().trim('"').takeIf { it.isNotEmpty() } else null
        val user = uri.substringAfter(':', uri).substringBefore('@').substringBefore(';')
        number = if (text.isEmpty()) null else android.net.Uri.decode(user)
    }
}
