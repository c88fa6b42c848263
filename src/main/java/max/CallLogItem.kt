package max

import android.graphics.Bitmap

/**
 * One row of the call list (the mailbox database's call_list table) as the call log shows it:
 * the call's number, stored name, time and type (1 incoming, 2 outgoing, 3 missed, 4 rejected),
 * the contacts whose number it is and the chat presence of their chat addresses.
 */
class CallLogItem(
    /** The row id; it also correlates a call placed from this row with its result. */
    val callId: Int,
    val number: String?,
    val name: String?,
    val timestamp: Long,
    val type: Int,
    val participants: List<CallParticipant>,
    val entries: List<Entry>,
    /** The first matching contact's photo, if it has one. */
    val photo: Bitmap? = null,
    /** Whether the row came from the server's call list (is_server) rather than a call made here. */
    val isServer: Boolean = false
) {
    val callType: Int get() = type

    val correlator: Int get() = callId

    /**
     * Whether the number is formatted before it is dialled back. A call made here (type 2,
     * outgoing) keeps the number as it was dialled; a server row holds it in network form.
     */
    val callbackAllowed: Boolean get() = isServer

    /** A chat address of a matching contact, with its presence when known. */
    class Entry(val chatAddress: String, val presenceStatus: PresenceStatus?)
}
