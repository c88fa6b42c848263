package max

import android.net.Uri
import java.util.Locale
import org.jxmpp.jid.Jid

/** Jid strings as the IM provider keys its rows: bare and lower case. */
object Jids {
    /** "User@Host/res" gives "user@host". */
    fun bareJidString(jid: String): String = toLowerHost(jid)

    /** The bare jid in lower case, encoded as one URI path segment. */
    fun encodedJid(jid: Jid): String = Uri.encode(jid.asBareJid().toString().lowercase(Locale.ENGLISH))
}
