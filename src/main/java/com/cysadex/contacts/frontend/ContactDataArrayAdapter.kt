/*
 * Backs the list on the contact details screen, where each row is either a section divider or one
 * phone, email or IM entry of the contact. The adapter reports two view types, so recycled rows
 * always come back with the holder (Tag or DividerTag) that matches their layout, and getView
 * reuses that holder. Phone, email and IM rows each set their own label, detail text, button
 * visibility and listeners, and readOnly withholds most of the listeners. A long press can open
 * showContextMenu, which builds a list of ContactAction entries; each entry's execute does the
 * call, SMS, email or mark-as-default work through helpers passed in as arguments.
 */
package com.cysadex.contacts.frontend

import android.provider.ContactsContract.CommonDataKinds
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.SimpleAdapter
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.frontend.MainTab
import max.AnalyticsTracker
import max.AppLog2
import max.CallHelper
import max.ChatPreferences
import max.ClickHandler3
import max.ContactActionClickListener
import max.ContactAddressClickListener
import max.ContactDetail
import max.ContactLongClickListener
import max.ContactsDivider
import max.EmailClientLauncher
import max.ImRosterRepository
import org.koin.core.component.KoinComponent
import max.PiiRedactor
import max.SmsSender
import org.koin.core.component.get
import max.getLifecycleScope
import androidx.lifecycle.lifecycleScope
import org.koin.core.component.inject
import kotlinx.coroutines.launch
import org.koin.core.parameter.parametersOf

/**
 * readOnly stops most row listeners from being attached, canCall controls the call button and the
 * CALL menu action, and imUnavailable blocks IM click listeners. showContextMenu compares
 * defaultDataId with each detail's rawContactId.
 */
class ContactDataArrayAdapter(
    @JvmField val contactDetailsActivity: ContactDetailsActivity,
    resource: Int,
    val items: MutableList<Any>,
    val defaultDataId: Long?,
    @JvmField val lookupKey: String?,
    @JvmField val showDetailsInfo: Boolean,
    val imUnavailable: Boolean,
    val readOnly: Boolean,
    val canCall: Boolean,
) : ArrayAdapter<Any>(contactDetailsActivity, resource, items), KoinComponent {

    companion object {
        /**
         * The ContactAction entries log through this same logger, since a nested enum can read the
         * outer class's companion members.
         */
        @JvmField val log = AppLog2(ContactDataArrayAdapter::class.java)
    }

    /**
     * Each constant pairs a label resource with its own execute. showContextMenu formats the label
     * with the detail's type label. Everything execute needs arrives as arguments, so no entry
     * holds adapter state. Being a KoinComponent lets entries call get<AnalyticsTracker>()
     * directly.
     */
    enum class ContactAction(@StringRes val labelResId: Int) : KoinComponent {
        CALL(R.string.contacts_call_phone) {
            override fun execute(
                contactDetailsActivity: ContactDetailsActivity,
                smsHelper: SmsSender,
                emailHelper: EmailClientLauncher,
                callHelper: CallHelper,
                contactDetail: ContactDetail,
                lookupKey: String?,
            ) {
                log.info("Clicked call")
                // Starts from the bare contact name. When the type label is non-empty,
                // contacts_type combines the two, for example name "Ann" with type "Work", and
                // that combined text goes to placeCall as the name.
                var name = contactDetailsActivity.contactName
                val type = contactDetail.typeLabel(contactDetailsActivity)
                if (type.isNotEmpty()) {
                    name = contactDetailsActivity.getString(R.string.contacts_type, name, type)
                }
                // The !! throws if the detail has no value, so CALL must only be offered for
                // details that carry a number.
                val number = contactDetail.value()!!
                callHelper.placeCall(
                    number,
                    name,
                    contactDetailsActivity.callSource,
                    MainTab.CONTACTS.name
                )
                // Tracked right after placeCall returns, whatever the outcome of the call.
                get<AnalyticsTracker>().trackEvent("Contact call")
            }
        },
        SMS(R.string.contacts_sms_phone) {
            override fun execute(
                contactDetailsActivity: ContactDetailsActivity,
                smsHelper: SmsSender,
                emailHelper: EmailClientLauncher,
                callHelper: CallHelper,
                contactDetail: ContactDetail,
                lookupKey: String?,
            ) {
                log.info("Clicked SMS")
                // Unlike CALL and EMAIL there is no !! here, so a null value is passed straight to
                // sendSms along with the lookup key.
                val number = contactDetail.value()
                smsHelper.sendSms(lookupKey, number)
            }
        },
        EMAIL(R.string.contacts_email) {
            override fun execute(
                contactDetailsActivity: ContactDetailsActivity,
                smsHelper: SmsSender,
                emailHelper: EmailClientLauncher,
                callHelper: CallHelper,
                contactDetail: ContactDetail,
                lookupKey: String?,
            ) {
                log.info("Clicked email")
                // Throws if the email detail has no value.
                val address = contactDetail.value()!!
                emailHelper.sendEmail(address)
            }
        },
        MARK_AS_DEFAULT(R.string.contacts_mark_default) {
            override fun execute(
                contactDetailsActivity: ContactDetailsActivity,
                smsHelper: SmsSender,
                emailHelper: EmailClientLauncher,
                callHelper: CallHelper,
                contactDetail: ContactDetail,
                lookupKey: String?,
            ) {
                log.info("Clicked set as default")
                ContactDetailsActivity.LOG.debug("Marking {} as default", contactDetail)
                // Mark this item as "primary".  But also find the previous
                // primary, and clear that flag.
                for (item in contactDetailsActivity.details) {
                    ContactDetailsActivity.LOG.debug("Item: {}", item)
                    if (TextUtils.equals(contactDetail.mimeType, item.mimeType)) {
                        item.isPreferred = false
                    }
                }

                // The write runs on the presenter's background dispatcher inside the activity's
                // lifecycleScope, so it is cancelled if the activity is destroyed. The in-memory
                // flags above change at once, before this write runs.
                contactDetailsActivity.lifecycleScope.launch(
                    contactDetailsActivity.presenter.dispatchers.background()
                ) {
                    contactDetailsActivity.setDefault(contactDetail)
                }

                // Runs as soon as the coroutine is launched, without waiting for setDefault to
                // finish.
                get<AnalyticsTracker>().trackEvent("Contact change default")
            }
        };

        abstract fun execute(
            contactDetailsActivity: ContactDetailsActivity,
            smsHelper: SmsSender,
            emailHelper: EmailClientLauncher,
            callHelper: CallHelper,
            contactDetail: ContactDetail,
            lookupKey: String?,
        )
    }

    /**
     * View holder for detail rows, stored in row.tag so a recycled row skips the findViewById
     * lookups.
     */
    private data class Tag(
        val contactDetails: TextView,
        val contextDetailsInfo: View,
        val contactText: TextView,
        val smsButton: View,
        val smsButtonDivider: View,
        val chatButton: View,
        val callButton: View,
        val callAndChatAndSmsIcons: View,
    )

    /**
     * View holder for divider rows. It is kept separate from Tag so that the casts in getView can
     * tell the two row kinds apart.
     */
    private data class DividerTag(
        val dividerTitle: TextView
    )

    /**
     * Built directly, while smsHelper and commonService are resolved through Koin the first time
     * they are read.
     */
    @JvmField val emailHelper = EmailClientLauncher(contactDetailsActivity)
    val smsHelper by inject<SmsSender> { parametersOf(contactDetailsActivity) }
    val commonService by inject<PhoneNumberFormatter>()
    /**
     * This holds the Lazy itself rather than delegating to it, so code that needs the CallHelper
     * must read callHelper.value.
     */
    @JvmField val callHelper = inject<CallHelper> { parametersOf(contactDetailsActivity) }

    /**
     * getItemViewType indexes items directly while getView reads through getItem, so this list and
     * the adapter's own list must hold the same elements at every position; the adapter is built
     * on this same list, so the super calls keep the two in step.
     */
    override fun addAll(collection: MutableCollection<out Any>) {
        super.addAll(collection)
    }

    override fun clear() {
        // Both lists are cleared, so items and the adapter's list are both empty afterwards and
        // getItemViewType cannot index stale entries.
        super.clear()
        items.clear()
    }

    /**
     * ListView needs view types from 0 up to getViewTypeCount() minus 1, so these two values must
     * stay 0 and 1.
     */
    private val viewTypeDivider = 1
    private val viewTypeContact = 0

    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        // Any item that is not a ContactDetail counts as a divider, so a position of that type
        // must hold a ContactsDivider.
        if (items[position] !is ContactDetail) return viewTypeDivider
        return viewTypeContact
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        val viewType = getItemViewType(position)
        // Exactly one of contactType and contactDivider is non-null for well-formed items. A
        // divider-type position holding something other than a ContactsDivider leaves both null,
        // and contactType!! below then throws.
        val contactType = if (viewType != viewTypeDivider) item as? ContactDetail else null
        val contactDivider = if (viewType == viewTypeDivider) item as? ContactsDivider else null

        val row: View
        val viewHolder: DividerTag?
        val contactViewHolder: Tag?
        if (convertView == null) {
            // The layout is chosen by whether the item is a ContactDetail, and it is inflated with
            // no parent.
            if (contactType == null) {
                row =
                    LayoutInflater.from(context).inflate(R.layout.view_contact_type_divider, null)
                val dividerTitle: TextView = row.findViewById(R.id.view_contact_phone)
                viewHolder = DividerTag(dividerTitle)
                row.tag = viewHolder
                contactViewHolder = null
            } else {
                row = LayoutInflater.from(context).inflate(R.layout.contact_details, null)
                val contactDetails: TextView = row.findViewById(R.id.contact_details)
                val contextDetailsInfo: View = row.findViewById(R.id.contact_details_info)
                val contactText: TextView = row.findViewById(R.id.contact_text)
                val smsButton: View = row.findViewById(R.id.sms_button)
                val smsButtonDivider: View = row.findViewById(R.id.sms_button_divider)
                val chatButton: View = row.findViewById(R.id.chat_button)
                val callButton: View = row.findViewById(R.id.call_button)
                val callAndChatAndSmsIcons: View = row.findViewById(R.id.call_and_chat_and_sms_icons)
                contactViewHolder = Tag(
                    contactDetails,
                    contextDetailsInfo,
                    contactText,
                    smsButton,
                    smsButtonDivider,
                    chatButton,
                    callButton,
                    callAndChatAndSmsIcons
                )
                row.tag = contactViewHolder
                viewHolder = null
            }
        } else {
            row = convertView
            if (viewType == viewTypeDivider) {
                // This cast holds because ListView only hands back a convertView that was made for
                // the same view type.
                viewHolder = row.tag as DividerTag
                contactViewHolder = null
            } else {
                contactViewHolder = row.tag as Tag
                viewHolder = null
            }
        }

        when {
            contactDivider != null -> {
                viewHolder!!.dividerTitle.text = contactDivider.title
            }
            else -> {
                // Only these three mime types are bound. A row of any other type shows whatever
                // its new or recycled view already holds.
                when (contactType!!.mimeType) {
                    CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {
                        // There's an item available in the view
                        if (contactViewHolder != null) {
                            val userType = contactType.typeLabel(context)
                            // The formatted number is used for display, for the isSendable check
                            // and for every listener below. The raw value is not used after this.
                            val userData =
                                commonService.formatForDisplay(contactType.value())
                            val isDefault = contactType.isPreferred
                            val showSms = smsHelper.isSendable(userData)

                            // Each visibility is set on every bind because a recycled row may
                            // still show an email or IM row's settings. For example, the chat
                            // button is turned off here in case an IM row had shown it.
                            contactViewHolder.callAndChatAndSmsIcons.isVisible = !readOnly
                            contactViewHolder.smsButtonDivider.isVisible = showSms
                            contactViewHolder.smsButton.isVisible = showSms
                            contactViewHolder.chatButton.isVisible = false
                            contactViewHolder.callButton.isVisible = canCall

                            // An empty type label falls back to a fixed no-type string. A
                            // non-empty label is shown as it is, without a format string.
                            if (userType.isEmpty()) {
                                setContactText(
                                    contactViewHolder,
                                    getFormattedString(R.string.contacts_call_phone_no_type)
                                )
                            } else {
                                setContactText(contactViewHolder, userType)
                            }
                            // Passing true gives the detail a phone-number content description for
                            // screen readers.
                            setDetailText(contactViewHolder, userData, true, isDefault)

                            if (!readOnly) {
                                val contactClickListener =
                                    ContactActionClickListener(
                                        userData,
                                        this@ContactDataArrayAdapter,
                                        userType,
                                        contactType
                                    )

                                contactViewHolder.callButton.setOnClickListener(contactClickListener)
                                // When calls are not allowed the row listener is set to null, so a
                                // recycled row drops a click listener it held before.
                                if (canCall)  {
                                    contactViewHolder.contextDetailsInfo.setOnClickListener(contactClickListener)
                                } else {
                                    contactViewHolder.contextDetailsInfo.setOnClickListener(null)
                                }
                                // Phone rows pass 1 to the address and long-click listeners, where
                                // email rows pass 0.
                                val smsClickListener = ContactAddressClickListener(
                                    userData,
                                    this@ContactDataArrayAdapter,
                                    1
                                )
                                contactViewHolder.smsButton.setOnClickListener(smsClickListener)

                                contactViewHolder.contextDetailsInfo.setBackgroundResource(
                                    R.drawable.voicemailbgnd_read
                                )
                                val longClickListener = ContactLongClickListener(
                                    userData,
                                    this@ContactDataArrayAdapter,
                                    contactType,
                                    1
                                )
                                contactViewHolder.contextDetailsInfo.setOnLongClickListener(
                                    longClickListener
                                )
                                contactViewHolder.contextDetailsInfo.isFocusable = true
                            }
                        }
                    }
                    CommonDataKinds.Email.CONTENT_ITEM_TYPE -> {
                        if (contactViewHolder != null) {
                            val userType = contactType.typeLabel(context)
                            // The email value is used raw, with no formatting, for display and for
                            // both listeners.
                            val userData = contactType.value()
                            val isDefault = contactType.isPreferred

                            // Hide the call, chat and SMS icons for email items.
                            contactViewHolder.callAndChatAndSmsIcons.isVisible = false

                            if (userType.isEmpty()) {
                                setContactText(
                                    contactViewHolder,
                                    getFormattedString(R.string.contacts_email_no_type)
                                )
                            } else {
                                setContactText(
                                    contactViewHolder,
                                    getFormattedString(R.string.contacts_email, userType)
                                )
                            }
                            // Passing false clears any content description left on a recycled
                            // phone row.
                            setDetailText(contactViewHolder, userData, false, isDefault)

                            if (!readOnly) {
                                val contactClickListener = ContactAddressClickListener(
                                    userData,
                                    this@ContactDataArrayAdapter,
                                    0
                                )
                                // Only email rows set isClickable explicitly here. Phone rows rely
                                // on setOnClickListener, which makes the view clickable.
                                contactViewHolder.contextDetailsInfo.isClickable = true
                                contactViewHolder.contextDetailsInfo.isFocusable = true
                                contactViewHolder.contextDetailsInfo.setOnClickListener(
                                    contactClickListener
                                )
                                contactViewHolder.contextDetailsInfo.setBackgroundResource(
                                    R.drawable.voicemailbgnd_read
                                )

                                val longClickListener = ContactLongClickListener(
                                    userData,
                                    this@ContactDataArrayAdapter,
                                    contactType,
                                    0
                                )
                                contactViewHolder.contextDetailsInfo.setOnLongClickListener(
                                    longClickListener
                                )   
                            }
                        }
                    }
                    "vnd.com.cysadex.accession.android/im" -> {
                        if (contactViewHolder != null) {
                            val userType = contactType.typeLabel(context)
                            val userData = contactType.value()
                            contactViewHolder.contextDetailsInfo.visibility = View.VISIBLE
                            contactViewHolder.callAndChatAndSmsIcons.isVisible = false
                            val imDataModel = get<ImRosterRepository>()
                            // The roster is looked up by the IM value. No entry, or an entry that
                            // is not available, makes the contact unavailable.
                            val rosterEntry = imDataModel.getRosterEntry(userData)
                            val available = rosterEntry != null && rosterEntry.isAvailable()
                            // The chat icons show only when the screen is not read-only, the
                            // contact is available and the user is signed in to IM. Visibility
                            // does not check imUnavailable, but the listeners below do.
                            val showIm = !readOnly && available && get<ChatPreferences>().isSignedInToIm()
                            contactViewHolder.callAndChatAndSmsIcons.isVisible = showIm
                            contactViewHolder.chatButton.isVisible = showIm
                            contactViewHolder.smsButton.isVisible = false
                            contactViewHolder.smsButtonDivider.isVisible = false
                            contactViewHolder.callButton.isVisible = false

                            if (userType.isEmpty()) {
                                setContactText(
                                    contactViewHolder,
                                    getFormattedString(R.string.contacts_im_no_type)
                                )
                            } else {
                                setContactText(
                                    contactViewHolder,
                                    getFormattedString(R.string.contacts_im, userType)
                                )
                            }
                            setDetailText(contactViewHolder, userData, false, contactType.isPreferred)

                            contactViewHolder.contextDetailsInfo.isClickable = true
                            contactViewHolder.contextDetailsInfo.isFocusable = true
                            contactViewHolder.contextDetailsInfo.setBackgroundResource(
                                R.drawable.voicemailbgnd_read
                            )
                            // Every listener is cleared first, so a recycled row never keeps a
                            // handler from its previous contact. They are then attached again only
                            // when all the IM conditions hold.
                            contactViewHolder.contextDetailsInfo.setOnClickListener(null)
                            contactViewHolder.contextDetailsInfo.setOnLongClickListener(null)
                            contactViewHolder.chatButton.setOnClickListener(null)
                            if (!readOnly && !imUnavailable && available) {
                                val prefs = get<ChatPreferences>()
                                if (prefs.isSignedInToIm()) {
                                    // The row and the chat button share one listener built with
                                    // this two-argument form, which takes the adapter and the IM
                                    // value.
                                    val clickListener = ContactAddressClickListener(this, userData)
                                    contactViewHolder.contextDetailsInfo.setOnClickListener(
                                        clickListener
                                    )
                                    contactViewHolder.chatButton.setOnClickListener(clickListener)
                                }
                            }
                        }
                    }
                }
            }
        }

        return row
    }

    private fun setContactText(
        contactViewHolder: Tag,
        contactTextString: String,
    ) {
        contactViewHolder.contactText.text = contactTextString
    }

    /**
     * Formats the string through the activity's resources, for example contacts_email with "Work"
     * as its only argument.
     */
    fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any): String {
        return contactDetailsActivity.getString(resId, *formatArgs)
    }

    private fun setDetailText(
        viewHolder: Tag,
        detailText: String?,
        canBeNumber: Boolean,
        isDefault: Boolean,
    ) {
        // Only a hash of the value is logged, so the raw number or address does not reach the log.
        log.debug("Setting detail text from {}: {}", PiiRedactor.getInstance().hash(detailText), isDefault)
        if (isDefault) {
            // A default entry is wrapped in the contacts_default format. The !! means a preferred
            // detail must have a value.
            viewHolder.contactDetails.text =
                getFormattedString(R.string.contacts_default, detailText!!)
        } else {
            viewHolder.contactDetails.text = detailText
        }

        if (canBeNumber) {
            // Only phone rows pass canBeNumber, so screen readers announce those numbers as phone
            // numbers. Email and IM rows clear any contentDescription left on a recycled row.
            val number =
                PhoneNumberUtils.createTtsSpannable(detailText)
            viewHolder.contactDetails.contentDescription = number
        } else {
            viewHolder.contactDetails.contentDescription = null
        }
    }

    fun showContextMenu(contactDetail: ContactDetail) {
        val alertBuilder = AlertDialog.Builder(contactDetailsActivity)
        alertBuilder.setTitle(R.string.contact_menu_options_title)
        val allItems: ArrayList<HashMap<String, String>> = ArrayList()

        // The dialog rows are built from this list in order. ClickHandler3 gets the same list, so
        // row i of the dialog matches contextActions[i].
        val contextActions =
            arrayListOf<ContactAction>()  // the orders of actions are add as is

        // Phone details get CALL only when canCall is set and SMS only when SMS is available.
        // Email details get EMAIL. IM details get neither. If nothing applies, the dialog shows
        // with only its title.
        if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE == contactDetail.mimeType) {
            if (canCall) contextActions.add(ContactAction.CALL)
            if (smsHelper.isSmsAvailable()) contextActions.add(ContactAction.SMS)
        } else if (CommonDataKinds.Email.CONTENT_ITEM_TYPE == contactDetail.mimeType) {
            contextActions.add(ContactAction.EMAIL)
        }
        // Offered only when the detail is not already preferred and its rawContactId equals
        // defaultDataId. For example, rawContactId 42 with defaultDataId 42 adds the action. A
        // null defaultDataId matches only a null rawContactId.
        if (!contactDetail.isPreferred && contactDetail.rawContactId == defaultDataId) {
            contextActions.add(ContactAction.MARK_AS_DEFAULT)
        }

        for (action in contextActions) {
            val option: HashMap<String, String> = HashMap()
            // Each label is formatted with the detail's type label, for example the CALL label
            // filled with "Mobile".
            option["optionname"] =
                contactDetailsActivity.getString(action.labelResId, contactDetail.typeLabel(context))
            allItems.add(option)
        }

        // SimpleAdapter copies each map's "optionname" value into R.id.option_name of the
        // my_phones_context_row layout.
        val adapter = SimpleAdapter(
            context,
            allItems,
            R.layout.my_phones_context_row,
            arrayOf("optionname"),
            intArrayOf(R.id.option_name)
        )

        val clickListener = ClickHandler3(contextActions, this, contactDetail)
        // Setting the adapter with this listener sends taps on dialog rows to ClickHandler3 along
        // with the detail.
        alertBuilder.setAdapter(adapter, clickListener)
        alertBuilder.show()
    }
}
