package max

import android.content.Context
import android.net.Uri
import com.cysadex.im.IMProvider

/**
 * Reads the group contacts that older versions of the app kept in the IM provider, for their
 * migration into the contacts database.
 */
class LegacyGroupContactsRepository(val context: Context) {

    /** The members' numbers: the local part of each member jid of the group contact. */
    fun getGroupMembers(groupContactId: Long): List<String> {
        val members = ArrayList<String>()
        val uri = Uri.withAppendedPath(IMProvider.groupContactMembersUri, groupContactId.toString())
        context.contentResolver.query(uri, arrayOf("jid"), null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val jid = cursor.getString(0) ?: continue
                members.add(jid.substringBefore('@'))
            }
        }
        return members
    }
}
