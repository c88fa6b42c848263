/*
 * Each option overrides all five lookups. It returns a string resource ID for a state that blocks
 * it, and calls error() for a state where it stays clickable; error() throws
 * IllegalStateException, naming the option through its toString. Callers should ask only for the
 * message of a state the option is actually blocked in. ViewAllContacts and OpenApp throw for all
 * five states; Meeting and IM return a message for every state except one call; CRM returns two;
 * Favourites, Transfer and SwitchDevice each return one.
 */
package max

import androidx.annotation.StringRes
import com.cysadex.cp.New_Horizon_Communications_1216.R

//
// Overlay error messages for each service call option. An option that should
// stay clickable in a given state throws instead of returning a message.
//
sealed class ServiceCallOption {

    /**
     * Each of the five methods covers one state: one call, two calls, no external number, not
     * signed in to chat, or callee not an IM contact.
     */
    @StringRes abstract fun getOneCallErrorRes(): Int
    @StringRes abstract fun getTwoCallsErrorRes(): Int
    @StringRes abstract fun getNoNumberErrorRes(): Int
    @StringRes abstract fun getNotSignedInErrorRes(): Int
    @StringRes abstract fun getNotImContactErrorRes(): Int

    /**
     * Blocked only when two calls are in progress.
     */
    object Favourites : ServiceCallOption() {
        /**
         * error() returns Nothing, so this override still satisfies the Int return type while
         * always throwing.
         */
        override fun getOneCallErrorRes() = error("$this should be clickable when one call in progress")
        override fun getNoNumberErrorRes() = error("$this should be clickable with no external number")
        override fun getNotImContactErrorRes() = error("$this should be clickable when callee is not an IM contact")
        override fun getNotSignedInErrorRes() = error("$this should be clickable when not signed in to chat")
        override fun getTwoCallsErrorRes() = R.string.overlay_error_favourites_not_available_when_in_two_calls
        /**
         * The name returned here appears in each error() message through $this.
         */
        override fun toString(): String {
            return "Favourites"
        }
    }

    /**
     * The reverse of Favourites: blocked in a single call but clickable with two.
     */
    object Transfer : ServiceCallOption() {
        override fun getTwoCallsErrorRes() = error("$this should be clickable when two calls in progress")
        override fun getNoNumberErrorRes() = error("$this should be clickable with no external number")
        override fun getNotImContactErrorRes() = error("$this should be clickable when callee is not an IM contact")
        override fun getNotSignedInErrorRes() = error("$this should be clickable when not signed in to chat")

        override fun getOneCallErrorRes() = R.string.overlay_error_transfer_not_available_in_one_call

        override fun toString(): String {
            return "Transfer"
        }
    }

    /**
     * Blocked in every state except one call, which is the only lookup that throws.
     */
    object Meeting : ServiceCallOption() {
        override fun getOneCallErrorRes() = error("$this should be clickable when one call in progress")

        override fun getTwoCallsErrorRes() = R.string.overlay_error_meeting_not_available_in_two_calls
        override fun getNoNumberErrorRes() = R.string.overlay_error_meeting_not_available_with_no_number
        override fun getNotImContactErrorRes() = R.string.overlay_error_meeting_not_im_contact
        override fun getNotSignedInErrorRes() = R.string.overlay_error_meeting_not_signed_in_to_chat

        override fun toString(): String {
            return "Meeting"
        }
    }

    /**
     * Like Favourites, blocked only when two calls are in progress.
     */
    object SwitchDevice : ServiceCallOption() {
        override fun getOneCallErrorRes() = error("$this should be clickable when one call in progress")
        override fun getNoNumberErrorRes() = error("$this should be clickable with no external number")
        override fun getNotImContactErrorRes() = error("$this should be clickable when callee is not an IM contact")
        override fun getNotSignedInErrorRes() = error("$this should be clickable when not signed in to chat")

        override fun getTwoCallsErrorRes() = R.string.overlay_error_switch_device_not_available_when_in_two_calls

        override fun toString(): String {
            return "SwitchDevice"
        }
    }

    /**
     * Blocked with two calls or with no number; the other three lookups throw.
     */
    object CRM : ServiceCallOption() {
        override fun getOneCallErrorRes() = error("$this should be clickable when one call is in progress")
        override fun getNotImContactErrorRes() = error("$this should be clickable when callee is not an IM contact")
        override fun getNotSignedInErrorRes() = error("$this should be clickable when not signed in to chat")
        override fun getTwoCallsErrorRes() = R.string.overlay_error_crm_not_available_in_two_calls
        override fun getNoNumberErrorRes() = R.string.overlay_error_crm_not_available_with_no_number

        override fun toString(): String {
            return "CRM"
        }
    }

    /**
     * Follows the same pattern as Meeting but uses the chat messages.
     */
    object IM : ServiceCallOption() {
        override fun getOneCallErrorRes() = error("$this should be clickable when one call in progress")

        override fun getTwoCallsErrorRes() = R.string.overlay_error_chat_not_available_in_two_calls

        override fun getNoNumberErrorRes() = R.string.overlay_error_chat_not_available_with_no_number
        override fun getNotImContactErrorRes() = R.string.overlay_error_chat_not_im_contact
        override fun getNotSignedInErrorRes() = R.string.overlay_error_chat_not_signed_in_to_chat

        override fun toString(): String {
            return "IM"
        }
    }

    /**
     * Never blocked: every lookup throws, so no caller may ask it for a message.
     */
    object ViewAllContacts : ServiceCallOption() {
        override fun getOneCallErrorRes() = error("$this should be clickable when one call in progress")
        override fun getTwoCallsErrorRes() = error("$this should be clickable when two calls in progress")
        override fun getNoNumberErrorRes() = error("$this should be clickable with no external number")
        override fun getNotImContactErrorRes() = error("$this should be clickable when callee is not an IM contact")
        override fun getNotSignedInErrorRes() = error("$this should be clickable when not signed in to chat")

        override fun toString(): String {
            return "ViewAllContacts"
        }
    }

    /**
     * Always clickable, like ViewAllContacts, so all five lookups throw.
     */
    object OpenApp : ServiceCallOption() {
        override fun getOneCallErrorRes() = error("$this should be clickable when one call in progress")
        override fun getTwoCallsErrorRes() = error("$this should be clickable when two calls in progress")
        override fun getNoNumberErrorRes() = error("$this should be clickable with no external number")
        override fun getNotImContactErrorRes() = error("$this should be clickable when callee is not an IM contact")
        override fun getNotSignedInErrorRes() = error("$this should be clickable when not signed in to chat")

        override fun toString(): String {
            return "OpenApp"
        }
    }
}
