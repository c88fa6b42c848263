/*
 * Observes one contact by id and turns each distinct emission into the contents of the contact
 * details screen. The repository query runs on IO. A null contact closes the activity. Each
 * remaining contact writes shared activity fields, such as the favourite flag, connection modes
 * and default data id, and then builds a detail list on the Default dispatcher. A further step on
 * IO sorts that list and inserts section dividers. The collector then builds the adapter, photo
 * and action buttons from the list and from the fields set earlier, so the stages depend on their
 * order.
 */
package max

import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.cysadex.contacts.frontend.ContactDataArrayAdapter
import com.cysadex.contacts.frontend.ContactDetailsActivity
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import max.ImageViewExtKt.loadByteArray

/**
 * Suspends for as long as collection runs, returning only when the repository flow completes or
 * the calling coroutine is cancelled.
 */
suspend fun ContactDetailsActivity.observeContact(id : String) {
    // Taken once, so the duration logged in the collector is measured from the start of the call,
    // which matches only the first load.
    val loadStartTime = System.currentTimeMillis()

    // distinctUntilChanged drops an emission equal to the previous contact, so an unchanged
    // contact does not rebuild the screen.
    contactsRepository
        .contactDataSource
        .observeById(id)
        .distinctUntilChanged()
        .flowOn(Dispatchers.IO)
        .onEach { contact ->
            if (contact == null) {
                // filterNotNull below still removes the null, so no later stage sees it after
                // finish() is requested.
                finish()
            }
        }
        .filterNotNull()
        .onEach { contact ->
            displayableContact = contact
            // Kept on the activity and applied at the end of the collector through
            // setFavouriteState.
            isFavourite = contact.primaryRepresentation.starred

            connectionModes = contact.rawContacts
                .mapNotNull { data ->
                    data.contactType.run {
                        // An IM mode is dropped when imAddress is null. For example, raw contacts
                        // of types PHONE and IM give only PHONE when there is no address.
                        if (this == ConnectionMode.IM && imAddress == null) null
                        else this
                    }
                }
                .toList()

            val isMerged = contact.primaryRepresentation.wasMerged
            CallToneLog.log("Loaded contact with id: ", id, ContactDetailsActivity.LOG)
            CallToneLog.log("Contact is ", if (isMerged) "merged" else "unmerged", ContactDetailsActivity.LOG)
        }

        .map { contact ->
            val address = imAddress
            // With an address, the list holds a single synthesised IM detail of type TYPE_OTHER
            // carrying that address. The contact's own details are skipped, and contactName,
            // allDetails and defaultDataId keep their previous values.
            if (address != null) {
                arrayListOf(
                    ContactDetail(
                        "vnd.com.cysadex.accession.android/im",
                        null,
                        false,
                        ContactsContract.CommonDataKinds.Im.TYPE_OTHER,
                        getString(R.string.contacts_im_no_type),
                        false,
                        address
                    )
                )
            } else {
                contactName = contact.primaryRepresentation.name
                allDetails = contactDisplayUtils.getDisplayableDetails(contact)
                preferredRawContactId = rawContactUtils.getPreferredRawContactId(contact)
                // Details of the CommPortal raw contact can be marked as the default.
                defaultDataId = contact.rawContacts.firstOrNull { it.isCpType() }?.uid

                // When no raw contact matches isCpType, defaultDataId is null, and only details
                // whose rawContactId is null pass this filter.
                filteredDetails = allDetails.filter { it.rawContactId == defaultDataId }

                // The deduplicated list is this branch's result, passed on to the divider step.
                contactDisplayUtils.dedupeDetails(allDetails, defaultDataId)
            }
        }
        .flowOn(Dispatchers.Default)
        .map { details ->
            mutableSetOf<Any>().apply {
                // mutableSetOf keeps insertion order, so sorted phone A, phone B and email C
                // become Phone divider, A, B, Email divider, C. Because this is a set, a detail
                // equal to one already added is also kept only once.
                details.sortedWith(ContactComparator()).forEach { detail ->
                    when (detail.mimetype) {

                        Phone.CONTENT_ITEM_TYPE -> {
                            val divider =
                                ContactsDivider(getString(R.string.view_contact_phone))
                            if (!contains(divider)) {
                                add(divider)
                            }
                        }
                        Email.CONTENT_ITEM_TYPE -> {
                            val divider =
                                ContactsDivider(getString(R.string.view_contact_email))
                            if (!contains(divider)) {
                                add(divider)
                            }
                        }
                        "vnd.com.cysadex.accession.android/im" -> {
                            val divider =
                                ContactsDivider(getString(R.string.view_contact_chat))
                            if (!contains(divider)) {
                                add(divider)
                            }
                        }
                    }
                    // Details of other MIME types are added with no divider.
                    add(detail)
                }
            }.toList()
        }
        .flowOn(Dispatchers.IO)
        .collect { details ->
            // Only the first load is timed
            if (contactDataAdapter == null) {
                LogHelper.log(
                    "Contact details load duration = ",
                    System.currentTimeMillis() - loadStartTime,
                    " milliseconds",
                    ContactDetailsActivity.LOG
                )
            }
            val photo = displayableContact.primaryRepresentation.photo
            // An empty byte array is treated the same as a missing photo.
            if (photo != null && photo.isNotEmpty()) {
                this@observeContact.findViewById<ImageView>(R.id.contactPhoto)?.let { view ->
                    loadByteArray(
                        view,
                        photo,
                        displayContactId,
                        null,
                        ContactPhotoFailureHandler(this@observeContact)
                    )
                }
            } else {
                setDefaultPhotoVisible(false)
            }

            // A new adapter is built on every emission and replaces the previous one. Once
            // contactDataAdapter is non-null, the duration log above is skipped.
            val adapter = ContactDataArrayAdapter(
                this@observeContact,
                R.layout.contact_details,
                details.toMutableList(),
                defaultDataId,
                displayContactId,
                showDetailsInfo = showDetailsInfo,
                readOnly = readOnly,
                imUnavailable = imUnavailable,
                canCall = canCall
            )
            contactDataAdapter = adapter
            setListAdapter(adapter)
            // The button is hidden first, so a later emission in which scheduling is unavailable
            // leaves it hidden.
            findViewById<LinearLayout>(R.id.contactDetailsMeetingButton)?.visibility = View.GONE
            if (meetingHelper?.isSchedulingEnabled() == true && !imUnavailable) {
                val clickListener =
                    ClickDispatcher(this@observeContact)

                findViewById<LinearLayout>(R.id.contactDetailsMeetingButton)?.visibility =
                    View.VISIBLE

                findViewById<LinearLayout>(R.id.contactDetailsMeetingButton)?.let {
                    it.setOnClickListener(clickListener)
                }
            }
            // Listener kinds: 0 edit, 1 call, 2 chat, 3 SMS
            findViewById<LinearLayout>(R.id.contactDetailsEditButton).visibility = View.GONE
            // As with the meeting button, the edit button is reset to GONE and shown only when
            // canEdit allows it.
            if (contactActions.canEdit(displayableContact)) {
                val editListener = ContactDetailsClickListener(
                    this@observeContact,
                    displayableContact,
                    0
                )
                findViewById<LinearLayout>(R.id.contactDetailsEditButton).setOnClickListener(
                    editListener
                )
                findViewById<LinearLayout>(R.id.contactDetailsEditButton).visibility = View.VISIBLE
            }
            findViewById<LinearLayout>(R.id.contactDetailsCallButton).setOnClickListener(
                ContactDetailsClickListener(
                    this@observeContact,
                    displayableContact,
                    1
                )
            )
            (findViewById<LinearLayout>(R.id.contactDetailsCallButton)).visibility =
                if (canCall) View.VISIBLE
                else View.GONE
            val chatListener = ContactDetailsClickListener(
                this@observeContact,
                displayableContact,
                2
            )
            // Plain this here is the extension receiver, the same activity as this@observeContact.
            val smsListener = ContactDetailsClickListener(
                this,
                displayableContact,
                3
            )
            // setupChatButton runs in its own lifecycleScope coroutine, so this collector does not
            // wait for it. lifecycleScope cancels it when the activity is destroyed.
            lifecycleScope.launch {
                setupChatButton(smsListener, chatListener, displayableContact)
            }
            setFavouriteState(isFavourite)
        }
}
