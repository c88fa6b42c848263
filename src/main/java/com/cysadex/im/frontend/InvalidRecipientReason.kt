/*
 * Catalogues the reasons a chosen chat recipient can be rejected, each with string resources for a
 * title, a single-recipient message and a multi-recipient message. The caller picks a constant and
 * calls show with the activity and the rejected recipients. show chooses the single or multi
 * message by recipient count. It then either posts only the title through ActionDispatcher when
 * that message is 0, or passes title, message and a joined recipient list to an
 * InfoDialogFragment. The two secondary constructors fill in the message fields, so each constant
 * lists only the IDs it needs.
 */
package com.cysadex.im.frontend

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.ActionDispatcher
import max.AppLog2
import max.InfoDialogFragment
import max.Recipient
import max.ReasonOrder
import java.util.ArrayList
import java.util.Comparator

/**
 * A message ID of 0 means there is no dialog body, and show turns that case into a title-only
 * notice.
 */
enum class InvalidRecipientReason(
        val titleResId: Int,
        var messageResId: Int,
        var multiMessageResId: Int,
        val displayStyle: Int) {
    NO_PHONE_NUMBER(R.string.integrated_chat_add_participant_no_phone_number_title,
            R.string.integrated_chat_add_participant_no_phone_number_message, 0),
    RECIPIENT_ALREADY_SELECTED(R.string.integrated_chat_add_participant_one_chat_address_only_title,
            R.string.integrated_chat_add_participant_one_chat_address_only_message,
            R.string.integrated_chat_add_multi_participants_one_chat_address_only_message, 0),
    NO_CHAT_ADDRESS(R.string.integrated_chat_add_participant_no_chat_address_title,
            R.string.integrated_chat_add_participant_no_chat_address_message, 0),
    NO_CHAT_ADDRESS_OR_NUMBER(R.string.integrated_chat_add_participant_no_chat_address_or_phone_title,
            R.string.integrated_chat_add_participant_no_chat_address_or_phone_message, 0),
    /**
     * Built with the two-argument constructor, so both message IDs are 0 and show always takes the
     * title-only path, however many recipients are passed.
     */
    MEETING_CONTACT_OFFLINE(R.string.meeting_invite_offline_contact, 2),
    GROUP_CONTACT_EMPTY(R.string.group_contact_empty_dialog_title, R.string.group_contact_empty_dialog_message, 1),
    INVALID_PHONE_NUMBER(R.string.invalid_integrated_chat_second_sms_recipient_title,
            R.string.invalid_integrated_chat_second_sms_recipient_message,
            R.string.invalid_integrated_chat_multi_sms_recipients_message, 0),
    INVALID_FIRST_IM_RECIPIENT(R.string.invalid_integrated_chat_first_recipient_title,
            R.string.invalid_integrated_chat_first_recipient_message,
            R.string.invalid_integrated_chat_multi_recipients_message, 0),
    INVALID_SECOND_IM_RECIPIENT(R.string.invalid_integrated_chat_second_im_recipient_title,
            R.string.invalid_integrated_chat_second_im_recipient_message,
            R.string.invalid_integrated_chat_group_im_recipients_message, 0),
    INVALID_ADDRESS(R.string.invalid_im_address_title, R.string.invalid_im_address_message,
            R.string.invalid_im_multi_addresses_message, 0),
    INVALID_NUMBER(R.string.invalid_im_number_title, R.string.invalid_im_number_message,
            R.string.invalid_im_multi_numbers_message, 0),
    MEETING_NO_MATCHING_CONTACT(R.string.meeting_invalid_address_title, R.string.meeting_invalid_address_body,
            R.string.meeting_invalid_multi_addresses_message, 0)

    ;

    companion object {
        val ORDER_COMPARATOR: Comparator<InvalidRecipientReason> = ReasonOrder
        val LOG = AppLog2(InvalidRecipientReason::class.java)
    }

    /**
     * Used by constants with no separate plural text: the single message doubles as the multi
     * message, so isMulti makes no difference for them.
     */
    constructor(titleResId: Int, messageResId: Int, displayStyle: Int)
            : this(titleResId, messageResId, messageResId, displayStyle)

    constructor(titleResId: Int, displayStyle: Int)
            : this(titleResId, 0, 0, displayStyle)

    fun show(hw: FragmentActivity?, unresolvedRecipients: List<Recipient>?) {
        // A destroyed or finishing activity can no longer host a fragment transaction, so nothing
        // is shown and only a warning is logged.
        if (null == hw || hw.isDestroyed || hw.isFinishing) {
            LOG.warn("Unable to show toast/dialog for $this since activity is null")
            return
        }

        val hwName = hw.localClassName
        LOG.info("Show toast/dialog for $this in activity $hwName")

        // Elvis binds tighter than >, so this reads (size ?: 0) > 1: a null or one-element list
        // gives false, and two or more give true.
        val isMulti = unresolvedRecipients?.size ?: 0 > 1

        // Use the multi-recipient variant of the message if there are multiple invalid recipients
        val messageResId = if (isMulti) multiMessageResId else messageResId

        if (messageResId == 0) {
            ActionDispatcher(hw).show(titleResId)
        } else {
            val args = Bundle()
            args.putInt("title", titleResId)
            args.putInt("message", messageResId)

            // Format the list of unresolvedRecipients in the form "recipient1, recipient2, recipient3".  If there
            // is more than one item in the array the list will be converted from e.g.:
            //
            // "address1, address2, address3"
            //
            // to:
            //
            // "address1, address2 and address3"
            //
            if (unresolvedRecipients != null) {
                val numbers = ArrayList<String>()
                for (unresolvedRecipient in unresolvedRecipients) {
                    numbers.add(unresolvedRecipient.formattedNumber)
                }

                // Worked example: numbers a, b, c join to "a, b, c"; the last comma sits before c
                // and is replaced with " and", giving "a, b and c". Two numbers give "a and b",
                // one number has no comma and stays as is, and an empty list stores an empty
                // string.
                val formattedList = StringBuilder(TextUtils.join(", ", numbers))
                if (formattedList.toString().contains(",")) {
                    val index = formattedList.lastIndexOf(",")
                    formattedList.replace(index, index + 1, " and")
                }

                args.putString("recipient", formattedList.toString())
            }

            val frag = InfoDialogFragment()
            frag.arguments = args
            frag.show(hw.supportFragmentManager, "dialog")
        }
    }
}
