/*
 * Normalizes address strings. toLowerHost cuts everything from the first slash and lowercases the
 * rest. encodeBareJid lowercases a domain's bare address and URI-encodes it.
 */
@file:JvmName("AddressUtils")

package max

import android.net.Uri
import java.util.Locale

fun toLowerHost(xmppAddress: String): String {
    var host: String = xmppAddress

    // Drop everything from the first "/" onwards
    val idx = host.indexOf("/")
    if (idx >= 0) {
        // A leading slash leaves an empty host, so "/res" gives "".
        host = if (idx == 0) "" else host.substring(0, idx)
    }

    val locale: Locale = Locale.ENGLISH
    return host.lowercase(locale)
}

fun encodeBareJid(domain: DomainName): String {

    return Uri.encode(domain.asBareAddress().toString().lowercase(Locale.ENGLISH))
}
