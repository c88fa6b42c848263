/*
 * Maps each presence state to its display resources and to the XMPP type, mode and status text
 * that stand for it, in both directions. buildPresence2 turns a state into an outgoing Presence
 * stanza. fromPresence reads an incoming type, mode and status back into a state, first by type,
 * then by mode, then by status-text prefix. encodeKey folds a state and a contact state into one
 * integer, so the order of the entries is part of that key.
 */
package com.cysadex.im

import com.cysadex.cp.New_Horizon_Communications_1216.R
import java.util.Locale
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.StanzaBuilder

/** Enumeration of presence states, with their labels, icons and XMPP presence values. */
enum class PresenceState(
        val labelRes: Int,
        val labelResActionBar : Int,
        val labelResLsm: Int,
        val iconRes: Int,
        val iconResLsm: Int,
        val iconResActionBar: Int,
        val presenceType: Presence.Type?,
        val statusText: String?,
        val matchText: String?,
        val presenceMode: Presence.Mode?,
        val priority: Int
) {
    /**
     * Uses the shorter constructor, so one label and one icon serve every view.
     */
    @Suppress("unused") PRESENCE_UNDEFINED(
            R.string.im_presence_undefined,
            R.drawable.ic_none_actionbar,
            null,
            null,
            null,
            null,
            0),

    /**
     * Returned by fromPresence for any type other than available, null included, and for an xa
     * presence whose status starts with "unregistered".
     */
    PRESENCE_OFFLINE(
            R.string.im_presence_offline,
            R.string.im_presence_offline,
            R.string.im_presence_offline_lsm,
            R.drawable.ic_offline_actionbar,
            R.drawable.ic_offline_actionbar,
            R.drawable.presence_actionbar_offline_lsm,
            Presence.Type.unavailable,
            "Unregistered",
            "unregistered",
            null,
            1),

    /**
     * The only entry with a different label for each view. fromPresence returns it for an
     * available presence whose mode is not away, xa or dnd, a null mode included.
     */
    PRESENCE_ONLINE(
            R.string.im_presence_online,
            R.string.im_presence_online_lsm,
            R.string.im_presence_online_lsm_no_im,
            R.drawable.ic_online_actionbar,
            R.drawable.ic_available_for_calls_actionbar,
            R.drawable.ic_available_lsm_actionbar,
            Presence.Type.available,
            null,
            null,
            Presence.Mode.available,
            3),

    /**
     * Returned by fromPresence for an available presence whose mode is dnd, whatever the status
     * text.
     */
    PRESENCE_DND(
            R.string.im_presence_dnd,
            R.string.im_presence_dnd,
            R.string.im_presence_dnd,
            R.drawable.ic_dnd_actionbar,
            R.drawable.ic_dnd_actionbar,
            R.drawable.ic_dnd_lsm_actionbar,
            Presence.Type.available,
            null,
            null,
            Presence.Mode.dnd,
            7),

    /**
     * Matched by the "away" prefix. It is also the fallback for away mode when no prefix matches.
     */
    PRESENCE_AWAY(
            R.string.im_presence_away,
            R.string.im_presence_away,
            R.string.im_presence_away,
            R.drawable.ic_away_actionbar,
            R.drawable.ic_away_actionbar,
            R.drawable.ic_away_actionbar,
            Presence.Type.available,
            "Away",
            "away",
            Presence.Mode.away,
            2),

    /**
     * Shares xa mode with MEETING and BUSY, so only the status text tells these three apart.
     */
    PRESENCE_ONPHONE(
            R.string.im_presence_onphone,
            R.string.im_presence_onphone,
            R.string.im_presence_onphone,
            R.drawable.ic_otp_actionbar,
            R.drawable.ic_otp_actionbar,
            R.drawable.ic_phone_lsm_actionbar,
            Presence.Type.available,
            "On the Phone",
            "on the phone",
            Presence.Mode.xa,
            5),

    PRESENCE_MEETING(
            R.string.im_presence_meeting,
            R.string.im_presence_meeting,
            R.string.im_presence_meeting,
            R.drawable.ic_in_a_meeting_actionbar,
            R.drawable.ic_in_a_meeting_actionbar,
            R.drawable.ic_in_a_meeting_actionbar,
            Presence.Type.available,
            "In a Meeting",
            "in a meeting",
            Presence.Mode.xa,
            4),

    /**
     * Besides its own "busy" prefix, this is the fallback for an xa presence whose status matches
     * no prefix.
     */
    PRESENCE_BUSY(
            R.string.im_presence_busy,
            R.string.im_presence_busy,
            R.string.im_presence_busy,
            R.drawable.ic_busy_actionbar,
            R.drawable.ic_busy_actionbar,
            R.drawable.ic_busy_actionbar,
            Presence.Type.available,
            "Busy",
            "busy",
            Presence.Mode.xa,
            6),

    /**
     * Reuses the on-the-phone label and icons, with no type, mode or status and a priority of -1.
     * fromPresence never returns it.
     */
    PRESENCE_NOT_A_BUDDY(
            R.string.im_presence_onphone,
            R.string.im_presence_onphone,
            R.string.im_presence_onphone,
            R.drawable.ic_otp_actionbar,
            R.drawable.ic_otp_actionbar,
            R.drawable.ic_otp_actionbar,
            null,
            null,
            null,
            null,
            -1),

    /**
     * Like NOT_A_BUDDY, it has no XMPP values, and fromPresence never returns it.
     */
    PRESENCE_GROUP_CONTACT(
            R.string.im_presence_undefined,
            R.string.im_presence_undefined,
            R.string.im_presence_undefined,
            R.drawable.ic_none_actionbar,
            R.drawable.ic_none_actionbar,
            R.drawable.ic_none_actionbar,
            null,
            null,
            null,
            null,
            -1)
    ;

    /* Uses the same label for all three label resources and the same icon for all three icons */
    constructor(labelRes: Int, iconRes: Int, presenceType: Presence.Type?, statusText: String?, matchText: String?, presenceMode: Presence.Mode?, priority: Int) :
            this(labelRes,
                    labelRes,
                    labelRes,
                    iconRes,
                    iconRes,
                    iconRes,
                    presenceType,
                    statusText,
                    matchText,
                    presenceMode,
                    priority)

    /** The label shown for a contact (user type 2). */
    val contactLabelRes: Int get() = labelResActionBar

    /** The label shown for a line state (user type 3). */
    val altLabelRes: Int get() = labelResLsm

    /** The icon shown for a contact (user type 2). */
    val statusIconRes: Int get() = iconResActionBar

    /** The icon shown for a line state (user type 3). */
    val statusLsmIconRes: Int get() = iconResLsm

    /** The icon shown otherwise, for example for a group. */
    val altIconRes: Int get() = iconRes

    /**
     * The key is ordinal * 10 plus an offset. The offset is 1 for contact state 2, 0 for state 3
     * and 5 otherwise. Because every offset is below 10, each pair of state and offset gets its
     * own key. For example, PRESENCE_AWAY has ordinal 4, so with contact state 2 the key is 41.
     * Reordering or inserting entries changes the keys.
     */
    fun encodeKey(contactState: Int): Int {
        val contactOffset: Int = when (contactState) {
            2 -> 1
            3 -> 0
            else -> 5
        }
        return ordinal * 10 + contactOffset
    }

    /**
     * The stanza priority is always 30. The entry's own priority field is not used here.
     */
    fun buildPresence2(): Presence {
        return StanzaBuilder.buildPresence()
                .ofType(presenceType)
                .setStatus(statusText)
                .setPriority(30)
                .setMode(presenceMode).build()
    }

    companion object {
        fun fromPresence(presenceType: Presence.Type?, presenceMode: Presence.Mode?, statusText: String?): PresenceState {
            var presenceState = PRESENCE_OFFLINE
            if (presenceType == Presence.Type.available) {
                // For away or xa, a null statusText matches no prefix. Matching is by lower-cased
                // prefix, so trailing text is allowed.
                if (presenceMode == Presence.Mode.away || presenceMode == Presence.Mode.xa) {
                    // Locale.ENGLISH keeps the lowercasing the same whatever the device locale.
                    val statusMatch = (statusText ?: "").lowercase(Locale.ENGLISH)
                    presenceState = PRESENCE_ONPHONE
                    // ONPHONE, MEETING, AWAY and BUSY all declare matchText, so these !! checks
                    // hold. The first prefix that matches wins. For example, "In a Meeting today"
                    // lowercases to "in a meeting today" and gives PRESENCE_MEETING.
                    if (statusMatch.startsWith(presenceState.matchText!!)) {
                        return presenceState
                    }
                    presenceState = PRESENCE_MEETING
                    if (statusMatch.startsWith(presenceState.matchText!!)) {
                        return presenceState
                    }
                    presenceState = PRESENCE_AWAY
                    if (statusMatch.startsWith(presenceState.matchText!!)) {
                        return presenceState
                    }
                    presenceState = PRESENCE_BUSY
                    if (statusMatch.startsWith(presenceState.matchText!!)) {
                        return presenceState
                    }
                    // Reached only when no prefix matched. Away mode always gives AWAY, so "Lunch"
                    // with away mode gives PRESENCE_AWAY. For xa, only an "unregistered" status
                    // leads to OFFLINE.
                    when (presenceMode) {
                        Presence.Mode.away ->
                            return PRESENCE_AWAY
                        Presence.Mode.xa -> {
                            presenceState = PRESENCE_OFFLINE
                            if (statusMatch.startsWith(presenceState.matchText!!)) {
                                return presenceState
                            }
                        }
                        else -> return PRESENCE_UNDEFINED
                    }
                    // Reached only for xa with an unmatched status. For example, "Out sick", or a
                    // null status read as "", gives PRESENCE_BUSY.
                    presenceState = PRESENCE_BUSY
                    return presenceState
                } else {
                    // Any other mode, including null, counts as online.
                    presenceState = if (presenceMode == Presence.Mode.dnd) PRESENCE_DND else PRESENCE_ONLINE
                }
            }
            // Still PRESENCE_OFFLINE when the type was not available.
            return presenceState
        }
    }
}
