/*
 * Binds call log entries to list rows that can be drawn collapsed or expanded, and offers call,
 * chat or SMS, view-or-add and meeting actions for each row. replaceAll loads a new list with one
 * refresh, and getView either inflates a row or reuses one, then fills every view from the item at
 * that position. Because rows are recycled, each bind must set every state it uses on both sides
 * of every branch. selectedCallId is the one piece of adapter state that decides which row is
 * expanded. The click listeners are built once and shared by all rows, and every clickable view
 * stores the row's ViewHolder in its tag.
 */
package max

import max.CallLogClickListener as ItemClickListener
import max.CallLogButtonClickListener as ButtonClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.util.tinted.TintedImageView
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * PhoneNumberFormatter, ContactDisplayUtils, ChatHelper and ContactsHelper are injected lazily
 * through Koin. SmsSender and ChatPreferences are fetched again on each getView call. The resource
 * id goes only to ArrayAdapter, because getView always inflates call_list_item.
 */
class CallLogAdapter(
    context: Context,
    @JvmField val callLogModel: CallLogFragment,
    resource: Int
) : ArrayAdapter<CallLogItem>(context, resource), KoinComponent {
    companion object {
        @JvmField
        val LOG = AppLog2(CallLogAdapter::class.java)
    }

    /**
     * Holds the child views looked up once when a row is inflated. position and callId are
     * rewritten on every bind because the holder moves with the recycled view to other items. The
     * class is inner so it can use the adapter's context for strings.
     */
    inner class ViewHolder {
        var position: Int = 0

        var callId: Int = 0
        var contactPicture: ImageView? = null
        var contactPicContainer: FrameLayout? = null
        lateinit var phoneButtonIcon: TintedImageView
        lateinit var callTypeIcon: ImageView
        lateinit var nameLabel: TextView
        lateinit var detailLabel: TextView
        lateinit var timeLabel: TextView
        lateinit var expandedTimeLabel: TextView
        lateinit var closedLayout: ConstraintLayout
        lateinit var presenceIndicator: ImageView
        lateinit var initialsLabel: TextView
        lateinit var expandableContainer: FrameLayout
        lateinit var callButton: LinearLayout
        lateinit var chatButton: LinearLayout
        lateinit var meetingButton: LinearLayout
        lateinit var viewButton: LinearLayout
        lateinit var chatImage: TintedImageView
        lateinit var viewText: TextView
        lateinit var chatText: TextView

        /**
         * Switches a row between its two layouts. For example, expanded=true lets the name and
         * detail text wrap, hides phoneButtonIcon and the short time label, and shows the relative
         * time. false reverses all five settings, so calling it on every bind clears what the row
         * showed before.
         */
        fun setExpanded(expanded: Boolean) {
            initialsLabel.contentDescription = if (expanded) context.getString(
                R.string.phone_expanded_cell_contdesc) else context.getString(R.string.phone_collapsed_cell_contdesc)
            nameLabel.isSingleLine = !expanded
            detailLabel.isSingleLine = !expanded
            phoneButtonIcon.visibility = if (expanded) View.GONE else View.VISIBLE
            timeLabel.visibility = if (expanded) View.GONE else View.VISIBLE
            expandedTimeLabel.visibility = if (expanded) View.VISIBLE else View.GONE
        }
    }

    val inflater: LayoutInflater = LayoutInflater.from(context)
    val commonService: PhoneNumberFormatter by inject()
    val callHelper: ContactDisplayUtils by inject()
    val chatService: ChatHelper by inject()
    val dateFormatter: TimeFormatter = TimeFormatter(context)
    val settingsStore: ContactsHelper by inject()

    var headerView: View? = null
    var lastViewHolder: ViewHolder? = null
    /**
     * Holds the callId of the single row drawn expanded. When it is null, no Int callId matches
     * it, so every row is collapsed.
     */
    var selectedCallId: Int? = null

    /**
     * Each listener is created once, with the adapter and an integer argument, and the same
     * instance serves every row. The row a click belongs to travels only through the view's tag.
     */
    val itemClickListener: View.OnClickListener = ItemClickListener(this, 0)
    val viewClickListener: View.OnClickListener = ItemClickListener(this, 1)
    val addClickListener: View.OnClickListener = ItemClickListener(this, 2)
    val callClickListener: View.OnClickListener = ItemClickListener(this, 3)
    val chatClickListener: View.OnClickListener = ButtonClickListener(this, context, 0)
    val chatContactClickListener: View.OnClickListener = ButtonClickListener(this, context, 1)
    val smsClickListener: View.OnClickListener = ButtonClickListener(this, context, 2)
    val meetingClickListener: View.OnClickListener = ButtonClickListener(this, context, 3)


    /**
     * Notification is turned off so that clear and each add do not each refresh the list.
     * ArrayAdapter's notifyDataSetChanged then sends a single refresh and turns automatic
     * notification back on. An empty collection leaves the adapter empty after one refresh.
     */
    fun replaceAll(collection: Collection<CallLogItem>) {
        setNotifyOnChange(false)
        clear()
        collection.forEach { add(it) }
        notifyDataSetChanged()
    }


    override fun getView(position: Int, v: View?, parent: ViewGroup): View {
        val item = getItem(position)
        // Only the first participant's number is used, for the first-chat check and for the
        // picture. It is null when the item has no participants.
        val participant = item?.participants?.firstOrNull()
        var view: View
        var viewHolder: ViewHolder

        if (v == null) {
            view = inflater.inflate(R.layout.call_list_item, null)
            viewHolder = ViewHolder()

            viewHolder.contactPicture = view.findViewById(R.id.call_log_contact_picture)
            viewHolder.contactPicContainer = view.findViewById(R.id.callLogContactPicContainer)
            viewHolder.phoneButtonIcon = view.findViewById(R.id.call_log_phone)
            viewHolder.callTypeIcon = view.findViewById(R.id.call_log_type)
            viewHolder.nameLabel = view.findViewById(R.id.name_label)
            viewHolder.timeLabel = view.findViewById(R.id.time_label)
            viewHolder.expandedTimeLabel = view.findViewById(R.id.expanded_time_label)
            viewHolder.detailLabel = view.findViewById(R.id.detail_label)
            viewHolder.closedLayout = view.findViewById(R.id.call_log_item_closed_layout)
            viewHolder.presenceIndicator = view.findViewById(R.id.presenceIndicator)
            viewHolder.initialsLabel = view.findViewById(R.id.call_log_item_initials)

            viewHolder.expandableContainer = view.findViewById(R.id.call_expandable_container)
            viewHolder.callButton = view.findViewById(R.id.call_log_dropdown_call_button)
            viewHolder.chatButton = view.findViewById(R.id.call_log_dropdown_chat_button)
            viewHolder.meetingButton = view.findViewById(R.id.call_log_dropdown_meeting_button)
            viewHolder.viewButton = view.findViewById(R.id.call_log_dropdown_view_button)

            viewHolder.chatImage = view.findViewById(R.id.call_log_dropdown_chat_image)
            viewHolder.viewText = view.findViewById(R.id.call_log_dropdown_view_text)
            viewHolder.chatText = view.findViewById(R.id.call_log_dropdown_chat_text)

            val moreButton = view.findViewById<LinearLayout>(R.id.voicemail_dropdown_more_button)

            // The call button and the phone icon get the same listener on every row, so it is
            // attached only at inflation. Their tags still point to this holder, which later binds
            // update in place.
            viewHolder.callButton.setOnClickListener(callClickListener)
            viewHolder.callButton.tag = viewHolder
            viewHolder.phoneButtonIcon.setOnClickListener(callClickListener)
            viewHolder.phoneButtonIcon.tag = viewHolder
            view.tag = viewHolder
        } else {
            view = v
            // A reused row already carries its holder in its tag, set when it was first inflated.
            viewHolder = (view.tag as? ViewHolder)!!
        }

        // This rebinds the reused holder to the current item before any listener can read it.
        viewHolder.position = position
        viewHolder.callId = item!!.callId

        val hasParticipants = !item.participants.isEmpty()


        // === Contact Name ===
        val number = item.number
        // getView never writes detailLabel itself. It hands the label to formatContactName along
        // with the name inputs.
        val nameText = CallLogNameFormatter.formatContactName(context, callHelper, commonService,
                item.participants, number, item.name, viewHolder.detailLabel)

        viewHolder.phoneButtonIcon.contentDescription = context.getString(R.string.phone_expanded_call_btn_contdesc, nameText)
        viewHolder.callButton.contentDescription = context.getString(R.string.phone_expanded_call_btn_contdesc, nameText)
        viewHolder.meetingButton.contentDescription = context.getString(R.string.phone_expanded_meeting_btn_contdesc, nameText)

        // Both branches set the listener, enabled state, alpha, text and tag, so no state from a
        // recycled row carries over. For example, an item with no participants and a null number
        // shows the add text, and the button is disabled at 0.4 alpha.
        if (hasParticipants) {
            viewHolder.viewButton.setOnClickListener(viewClickListener)
            viewHolder.viewButton.isEnabled = true
            viewHolder.viewButton.alpha = 1f
            viewHolder.viewText.setText(R.string.call_history_item_view)
            viewHolder.viewButton.tag = viewHolder
            viewHolder.viewButton.contentDescription = context.getString(R.string.phone_expanded_view_btn_contdesc, nameText)
        } else {
            viewHolder.viewButton.setOnClickListener(addClickListener)
            viewHolder.viewText.setText(R.string.call_history_item_add)
            viewHolder.viewButton.contentDescription = context.getString(R.string.phone_expanded_add_btn_contdesc, nameText)
            viewHolder.viewButton.tag = viewHolder
           if (!number.isNullOrEmpty()) {
               viewHolder.viewButton.isEnabled = true
               viewHolder.viewButton.alpha = 1f
           } else {
               viewHolder.viewButton.isEnabled = false
               viewHolder.viewButton.alpha = 0.4f
           }
        }

        // The presence dot is shown only when there is exactly one entry and it has a status.
        // INVISIBLE hides the dot but keeps its space in the layout.
        if (item.entries.size == 1 && item.entries[0].presenceStatus != null) {
            viewHolder.presenceIndicator.setImageLevel(item.entries[0].presenceStatus!!.level)
            viewHolder.presenceIndicator.visibility = View.VISIBLE
        } else {
            viewHolder.presenceIndicator.visibility = View.INVISIBLE
        }

        viewHolder.nameLabel.text = nameText




        // === Time ===
        val time: String = dateFormatter.formatDateShort(item.timestamp)
        // The collapsed row shows the short date, and setExpanded swaps in this relative form when
        // the row is expanded.
        val differenceFromTime: String =  dateFormatter.formatDateTimeRelative(item.timestamp)
        viewHolder.timeLabel.text = time
        viewHolder.expandedTimeLabel.text = differenceFromTime


        // Presence is true only for a single entry whose status reports available. It stays false
        // for zero or several entries.
        var presence = false

        if (item.entries.size == 1) {
            if (item.entries[0].presenceStatus != null) {
                presence = item.entries[0].presenceStatus!!.isAvailable()
            }
        }

        val sms: SmsSender = get { parametersOf(context) }
        val chatManager: ChatPreferences = get()


        // === Chat Button ===
        viewHolder.chatButton.visibility = View.VISIBLE

        // The first matching branch wins. For example, isIntegratedSmsAllowed=true,
        // isImAndSmsAllowed=true and presence=true skips the first two branches and uses
        // chatContactClickListener. With isIntegratedSmsAllowed=false and presence=true, the first
        // branch uses chatClickListener whatever isImAndSmsAllowed is.
        if (!chatManager.isIntegratedSmsAllowed && presence) {
            viewHolder.chatImage.setImageResource(R.drawable.message_chat)
            viewHolder.chatText.setText(R.string.call_history_item_chat)
            viewHolder.chatText.contentDescription = context.getString(R.string.phone_expanded_chat_btn_contdesc, nameText)
            viewHolder.chatButton.setOnClickListener(chatClickListener)
            viewHolder.chatButton.tag = viewHolder
        } else if (!chatManager.isImAndSmsAllowed && !number.isNullOrEmpty() && sms.isSendable(number)) {
            viewHolder.chatText.setText(R.string.call_history_item_sms)
            viewHolder.chatText.contentDescription = context.getString(R.string.phone_expanded_sms_btn_contdesc, nameText)
            viewHolder.chatImage.setImageResource(R.drawable.message_sms)
            viewHolder.chatButton.setOnClickListener(smsClickListener)
            viewHolder.chatButton.tag = viewHolder
        } else if (chatManager.isImAndSmsAllowed && presence) {
            viewHolder.chatImage.setImageResource(R.drawable.message_chat)
            viewHolder.chatText.setText(R.string.call_history_item_chat)
            viewHolder.chatText.contentDescription = context.getString(R.string.phone_expanded_chat_btn_contdesc, nameText)
            viewHolder.chatButton.setOnClickListener(chatContactClickListener)
            viewHolder.chatButton.tag = viewHolder
        } else if (chatManager.isImAndSmsAllowed && !presence) {
            viewHolder.chatText.setText(R.string.call_history_item_sms)
            viewHolder.chatText.contentDescription = context.getString(R.string.phone_expanded_sms_btn_contdesc, nameText)
            viewHolder.chatImage.setImageResource(R.drawable.message_sms)
            viewHolder.chatButton.setOnClickListener(smsClickListener)
            viewHolder.chatButton.tag = viewHolder
        } else {
            viewHolder.chatButton.setOnClickListener(null)
            viewHolder.chatButton.visibility = View.GONE
        }


        val participantNumber = participant?.number
        // runBlocking holds the calling thread until the suspend call returns. participantNumber
        // is null when the item has no participants.
        val isAddContactOnFirstChatAllowed = runBlocking { chatService.isAddContactOnFirstChatAllowed(participantNumber) }

        // When this check is true, it replaces the label, icon and listener chosen above with chat
        // and chatClickListener. It leaves the visibility and tag as the branches set them.
        if (isAddContactOnFirstChatAllowed) {
            viewHolder.chatText.setText(R.string.call_history_item_chat)
            viewHolder.chatText.contentDescription = context.getString(R.string.phone_expanded_chat_btn_contdesc, nameText)
            viewHolder.chatImage.setImageResource(R.drawable.message_chat)
            viewHolder.chatButton.setOnClickListener(chatClickListener)
        }

        // Schedule Meeting button
        val helper = callLogModel.callHelper
        // The meeting button needs the fragment's helper to be present, scheduling to be enabled
        // and at least one participant. The tag is set in both branches.
        if (helper != null && helper.isSchedulingEnabled() && hasParticipants) {
            viewHolder.meetingButton.setOnClickListener(meetingClickListener)
            viewHolder.meetingButton.visibility = View.VISIBLE
            viewHolder.meetingButton.tag = viewHolder
        } else {
            viewHolder.meetingButton.visibility = View.GONE
            viewHolder.meetingButton.tag = viewHolder
        }


        val callType = item.callType
        // The icon's drawable level follows the raw call type. Types 1 to 4 get a spoken
        // description, and any other value gets none.
        viewHolder.callTypeIcon.drawable.level = callType
        viewHolder.callTypeIcon.contentDescription = when (callType) {
            1 -> context.getString(R.string.phone_call_history_tab_incoming_call_contdesc)
            2 -> context.getString(R.string.phone_call_history_tab_outgoing_call_contdesc)
            3 -> context.getString(R.string.phone_call_history_tab_missed_call_contdesc)
            4 -> context.getString(R.string.phone_call_history_tab_rejected_call_contdesc)
            else -> {
                null
            }
        }


        // === Contact Picture ===
        val contactPicture = viewHolder.contactPicture

        // The picture view is nullable, so rows without it skip photo loading. The load callback
        // passes a circle value to the container's background, if the container exists.
        if (contactPicture != null) {
            val photoUri = item.photo
            contactPicture.loadBitmap(photoUri, participantNumber) { circle ->
                viewHolder.contactPicContainer?.let {
                    it.setCircleBackground(circle)
                }
            }


        }

        // === Button States ===
        if (!number.isNullOrEmpty()) {
            // Calling needs a number, so a null or empty number disables both call controls and
            // dims them to 0.4. Enabled and alpha are reset for numbered items because the view
            // may be recycled.
            viewHolder.phoneButtonIcon.isEnabled = true
            viewHolder.phoneButtonIcon.alpha = 1f
            viewHolder.callButton.isEnabled = true
            viewHolder.callButton.alpha = 1f
        } else {
            viewHolder.phoneButtonIcon.isEnabled = false
            viewHolder.phoneButtonIcon.alpha = 0.4f
            viewHolder.callButton.isEnabled = false
            viewHolder.callButton.alpha = 0.4f
        }

        // Determine selected (expanded) state
        val callId = item.callId
        // At most one row matches, so only the row holding selectedCallId opens its expandable
        // area.
        val isSelectedCall = callId == selectedCallId

        // Show the expanded content only for the selected call
        viewHolder.expandableContainer.visibility = if (isSelectedCall) View.VISIBLE else View.GONE

        // Set via method to update content descriptions and label visibility
        viewHolder.setExpanded(isSelectedCall)

        // === Tag ViewHolder -> Closed Layout ===
        val closedLayout = viewHolder.closedLayout
        // A tap on the collapsed part goes to itemClickListener, and a long press goes to the
        // shared LongClickHandler instance. Both reach this row only through the tag.
        closedLayout.setOnClickListener(itemClickListener)
        closedLayout.setOnLongClickListener(LongClickHandler.INSTANCE)
        closedLayout.tag = viewHolder

        // === Initials ===
        val initialsLabel = viewHolder.initialsLabel
        // The initials come from the same formatted name shown in nameLabel, so the two always
        // agree.
        initialsLabel.text = ContactDisplayUtils.getInitials(nameText)


        // The row returned is either newly inflated or the recycled one passed in, now fully
        // rebound.
        return view
    }
}
