/*
 * Sets up the contact-details chat button and the tint of the call and chat icons from the
 * contact's presence, the activity's chat and SMS settings, and the contact's phone numbers and
 * chat addresses. The single suspend invoke first picks the button's label, icon and click
 * listener, then greys out or restores the call and chat icons, and then lets the chat service's
 * canAddImAddress check override the earlier choice. It ends by asking the activity to rebuild its
 * options menu.
 */
package max

import android.graphics.PorterDuff
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.contacts.frontend.ContactDetailsActivity
import com.cysadex.util.tinted.TintedImageView

class ChatButtonSetupCoroutine(val activity: ContactDetailsActivity,
                               private val chatClickListener: View.OnClickListener,
                               private val smsClickListener: View.OnClickListener,
                               private val contact: Contact) {

    /**
     * Reads from and writes to the activity's views, so it must run where UI access is allowed,
     * after the layout holding these view IDs is set.
     */
    suspend operator fun invoke() {
        // Choose the correct action when the buttons are clicked

        val presence = activity.chatLookupUtils().presenceFromContactId(activity.displayContactId)
        // A missing presence counts as unavailable, so isBlf is false both when no presence is
        // found and when it reports unavailable.
        val isBlf = presence?.isAvailable() ?: false

        val chatAvailability = activity.chatAvailability
        // Chat wins only when chat is enabled and the contact is available. For example, with no
        // presence found and SMS enabled, this check fails and the SMS branch at the isSmsEnabled
        // && !isBlf test is taken.
        if (!chatAvailability.isChatDisabled && isBlf){
            activity.findViewById<TextView>(R.id.viewContactChatText).setText(R.string.call_history_item_chat)
            activity.findViewById<TintedImageView>(R.id.viewContactChatImage).setImageResource(R.drawable.message_chat)
            activity.findViewById<LinearLayout>(R.id.contactDetailsChatButton).setOnClickListener(chatClickListener)
        } else if (!chatAvailability.isSmsEnabled) {
            activity.findViewById<TextView>(R.id.viewContactChatText).setText(R.string.call_history_item_sms)
            activity.findViewById<TintedImageView>(R.id.viewContactChatImage).setImageResource(R.drawable.message_sms)
            activity.findViewById<LinearLayout>(R.id.contactDetailsChatButton).setOnClickListener(smsClickListener)
        }
        else if (chatAvailability.isSmsEnabled && isBlf) {
            activity.findViewById<TextView>(R.id.viewContactChatText).setText(R.string.call_history_item_chat)
            activity.findViewById<TintedImageView>(R.id.viewContactChatImage).setImageResource(R.drawable.message_chat)
            activity.findViewById<LinearLayout>(R.id.contactDetailsChatButton).setOnClickListener(chatClickListener)
        } else if (chatAvailability.isSmsEnabled && !isBlf) {
            activity.findViewById<TextView>(R.id.viewContactChatText).setText(R.string.call_history_item_sms)
            activity.findViewById<TintedImageView>(R.id.viewContactChatImage).setImageResource(R.drawable.message_sms)
            activity.findViewById<LinearLayout>(R.id.contactDetailsChatButton).setOnClickListener(smsClickListener)
        } else {
            // both chat and sms are disabled
            activity.findViewById<LinearLayout>(R.id.contactDetailsChatButton).setOnClickListener(null)
            activity.findViewById<LinearLayout>(R.id.contactDetailsChatButton).visibility = View.GONE
        }

        // Grey out the buttons if there is no information to use them.
        val phoneNumbers = activity.phoneNumberLookup().getPhoneNumbers(contact)
        // An empty phone-number list greys the call icon with a light-gray SRC_IN filter.
        // Otherwise the filter is cleared and applyTint restores the normal tint.
        val hasPhoneNumbers = (phoneNumbers.isNotEmpty() )
        if (!hasPhoneNumbers) {
            activity.findViewById<TintedImageView>(R.id.viewContactCallImage)
                    .setColorFilter(ContextCompat.getColor(activity, R.color.gray_light), PorterDuff.Mode.SRC_IN)
        } else {
            activity.findViewById<TintedImageView>(R.id.viewContactCallImage)
                    .clearColorFilter()
            activity.findViewById<TintedImageView>(R.id.viewContactCallImage).applyTint()
        }
        val contactApplicationAddresses = activity.chatLookupUtils().getChatAddressesFromContact(contact)
        // The chat icon counts as usable when the contact has chat addresses or phone numbers. So
        // a contact with only a phone number keeps a normal chat icon.
        val hasApplicationAddresses = (contactApplicationAddresses.isNotEmpty() || hasPhoneNumbers)

        if (!hasApplicationAddresses) {
            activity.findViewById<TintedImageView>(R.id.viewContactChatImage)
                    .setColorFilter(ContextCompat.getColor(activity, R.color.gray_light), PorterDuff.Mode.SRC_IN)
        } else {
            activity.findViewById<TintedImageView>(R.id.viewContactChatImage)
                    .clearColorFilter()
            activity.findViewById<TintedImageView>(R.id.viewContactChatImage).applyTint()
        }

        // Runs after the branches above, so when the chat service allows adding an IM address it
        // replaces any SMS setup with chat. It also makes the button visible again if an earlier
        // branch hid it.
        if (activity.chatService.value.canAddImAddress(contact)) {
            activity.findViewById<TextView>(R.id.viewContactChatText).setText(R.string.call_history_item_chat)
            activity.findViewById<TintedImageView>(R.id.viewContactChatImage).setImageResource(R.drawable.message_chat)
            activity.findViewById<LinearLayout>(R.id.contactDetailsChatButton).setOnClickListener(chatClickListener)
            activity.findViewById<LinearLayout>(R.id.contactDetailsChatButton).visibility = View.VISIBLE
        }

        // Prompts Android to recreate the options menu so its items can reflect the state just
        // set.
        activity.invalidateOptionsMenu()
    }
}
