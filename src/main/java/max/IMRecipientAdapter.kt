/*
 * Supplies IM roster rows for a recipient dropdown. A background query filters the roster provider
 * by entry type and optional search text, bindView fills each row's holder from the cursor and
 * dims entries that are not online, and createRow turns a chosen row into a Recipient. Cursor
 * columns are read by position, so they follow the PROJECTION order: index 1 is user and index 2
 * is name.
 */
package max

import android.content.Context
import android.database.Cursor
import android.os.SystemClock
import android.view.View
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.im.IMProvider

open class IMRecipientAdapter(
    context: Context,
    private val dimUnavailable: Boolean
) : ContactDropdownAdapter(context, R.color.text_integrated_chat_im_address) {

    override fun runQueryOnBackgroundThread(sequence: CharSequence?): Cursor {
        // These two values fill the two placeholders of entry_type IN (?,?).
        val args: MutableList<String> = mutableListOf(
            0.toString(),
            2.toString()
        )
        val select = if (sequence != null) {
            // Example: typing "ann" adds "%ann%" twice, once for name LIKE and once for user LIKE,
            // giving four arguments for the four placeholders; a null sequence adds no filter.
            args.add("%$sequence%")
            args.add(args.last())
            "type IS NOT NULL AND entry_type IN (?,?) AND ((name LIKE ? ) OR (user LIKE ? ) )"
        } else {
            "type IS NOT NULL AND entry_type IN (?,?)"
        }
        val argsArray = args.toTypedArray()

        val start = SystemClock.elapsedRealtime()
        val result = context.contentResolver.query(
            IMProvider.rosterUri, PROJECTION, select, argsArray, ORDER_BY
        )
        // The logged time is elapsed realtime in milliseconds around the query only.
        LOG.info("Return ${result?.count ?: 0} results found in ${SystemClock.elapsedRealtime() - start}")
        return result!!
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        val name = cursor.getString(2)
        val address = cursor.getString(1)

        val holder = view.tag as ContactDropdownHolder
        holder.let {
            val bigText = it.big
            val smallText = it.small
            val initialsText = it.initials

            it.type.setVisibility(View.GONE)

            // Without a name, the address becomes the big text, and the initials and small text
            // are cleared in this branch.
            if (name.isNullOrEmpty()) {
                bigText.text = address
                initialsText.text = ""
                smallText.text = ""
            } else {
                bigText.text = name
                initialsText.text = ContactDisplayUtils.getInitials(name)
                // When integrated SMS is allowed, the address is shown inside the prefix string
                // resource instead of on its own.
                if ((imManager.value as ChatPreferences).isIntegratedSmsAllowed()) {
                    smallText.text = context.getString(
                        R.string.integrated_chat_im_prefix, address
                    )
                } else {
                    smallText.text = address
                }
            }

            // Dim entries that are not online when requested
            val entry = (rosterRepository.value as ImRosterRepository).getRosterEntry(cursor.getString(1))
            // Opacity is full when dimming is off or the roster entry exists and is online; an
            // unknown entry or an offline one gets 0.2.
            val alpha = when {
                !dimUnavailable || entry != null && entry.isOnline -> 1.0f
                else -> 0.2f
            }
            bigText.alpha = alpha
            smallText.alpha = alpha
        }
    }

    override fun createRow(position: Int): Recipient? {
        val cursor = getItem(position) as Cursor
        // The user column, at index 1, is the address of the new recipient.
        return Recipient.atChatNumberForAddress(null, cursor.getString(1))
    }

    companion object {
        private val LOG = AppLog2(IMRecipientAdapter::class.java)
        /**
         * Uppercasing the name makes the sort ignore case.
         */
        private const val ORDER_BY = "UPPER(name) ASC"
        private val PROJECTION = arrayOf(
            "_id",
            "user",
            "name",
            "type",
            "entry_type"
        )
    }
}
