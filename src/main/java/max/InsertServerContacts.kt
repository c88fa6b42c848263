/*
 * Turns server contacts from three sources (a CommPortal list, a background list with on-switch
 * and off-switch entries, and an IM list) into RawContact rows and inserts them through
 * RawContactDao. The three lists are mapped in parallel async children, then joined in a fixed
 * order. Each entry gets a source, a source id and ContactDetails, and entries matching the user's
 * own number are dropped. The helper delete calls collect contacts in favouriteContactNeedsUpdate,
 * which later drives IM roster removal and the final check. After the insert, a background job
 * updates the IM roster, and analytics are logged; auto-merge and a change broadcast run only when
 * something changed.
 */
package max

import max.contactsglue.*
import android.content.Intent
import com.cysadex.analytics.Analytics
import com.cysadex.engine.AppService
import com.cysadex.contacts.model.remote.CPServerContact
import com.cysadex.contacts.model.remote.RemoteEmailType
import com.cysadex.contacts.model.remote.RemotePhoneType
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import max.ContactsRepository.Companion.LOG
import org.koin.core.component.get
import java.util.Date
import max.ContactModel.CPContact
import max.ContactModel.IMContact
import max.ContactModel.OffSwitchBGContact
import max.ContactModel.OnSwitchBGContact
import max.ConnectionMode as ContactSource
import max.BGContact as BGServerContact
import max.ChatLookupUtils as ChatAddressLookup
import max.ImHelper as ImRoster
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cysadex.common.PhoneNumberFormatter

/**
 * Insert the supplied IM, background and CommPortal server contacts.
 */
suspend fun ContactsRepository.insertServerContacts(
    imContactsToAdd: List<ServerContact>,
    onswitchContactsToAdd: List<ServerContact>,
    commportalContactsToAdd: List<ServerContact>,
    migrateArchivedContacts: Boolean, displayFlag: Boolean
) {
    // coroutineScope suspends until all of its children finish, including the background roster
    // launch further down, so the function only returns after that roster work is done.
    coroutineScope {
        // See whether we need to migrate contacts to be visible and handle it if so.
        if (migrationRepository.value.getBoolean("migrate_contacts_to_display", false)
            && contactDataSourceHolder.isAvailable()
        ) {
            // The migration flag takes priority; the first-time display migration runs only when
            // that flag is false or no contact data source is available.
            migrateContactsToDisplayCoroutine(this@insertServerContacts)
        } else if (settingsStore.getBoolean("FirstTimeContactsToDisplay", true)) {
            contactsMigrator.migrateContactsToDisplay(getUsersMailboxNumber(), true)
        }
        LOG.info("Insert started")

        // Filled only by the two helper delete calls below; the roster removal job and the
        // early-return check read it afterwards.
        val favouriteContactNeedsUpdate = mutableListOf<RawContact>()
        var resultHolder: SyncResult

        var inArcount = 0
        val startTime = System.currentTimeMillis()

        // Counts input entries, not inserted rows, so contacts dropped later (such as the user's
        // own number) are still counted in the logs and analytics.
        inArcount = onswitchContactsToAdd.size + commportalContactsToAdd.size +
                imContactsToAdd.size

        val usersMaxAccount = getUsersMailboxNumber()
        val account = getAccount()

        LOG.info("InsertServerContacts count = $inArcount")

        // If any entry is not a CPServerContact, takeIf yields null and the whole CommPortal list
        // becomes empty; an empty input passes all{} and maps to an empty list.
        val processedCommportalContacts2 = async {
            commportalContactsToAdd.takeIf { contacts -> contacts.all { it is CPServerContact } }
                ?.map { RawContactMapper.map(it as CPServerContact) }
                ?.map { mappedContactEntry ->
                    // Format the work, other, cell, home and fax numbers.
                    mappedContactEntry.workPhone = mappedContactEntry.workPhone
                        ?.replace(" ", "")
                        ?.let { phoneNumbers.formatNumber(it) }

                    // Each number has its spaces removed before formatting, so "020 7946 0000" is
                    // formatted as "02079460000"; a null number stays null and formatNumber is not
                    // called.
                    mappedContactEntry.otherPhone = mappedContactEntry.otherPhone
                        ?.replace(" ", "")
                        ?.let { phoneNumbers.formatNumber(it) }

                    mappedContactEntry.cellPhone = mappedContactEntry.cellPhone
                        ?.replace(" ", "")
                        ?.let { phoneNumbers.formatNumber(it) }

                    mappedContactEntry.homePhone = mappedContactEntry.homePhone
                        ?.replace(" ", "")
                        ?.let { phoneNumbers.formatNumber(it) }

                    mappedContactEntry.faxPhone = mappedContactEntry.faxPhone
                        ?.replace(" ", "")
                        ?.let { phoneNumbers.formatNumber(it) }

                    mappedContactEntry
                }
                ?: emptyList()
        }

        val processedAssociatedTelDetails = async {
            // Every entry must be a BGServerContact: otherwise takeIf returns null and the !!
            // throws a NullPointerException, which fails the whole scope.
            onswitchContactsToAdd.takeIf { contacts -> contacts.all { it is BGServerContact } }!!
                .map { RawContactMapper.map(it as BGServerContact) }
                .map { contactEntry ->
                    // Split the full name into the first word and the rest.
                    val firstName = contactEntry.getFullName()?.trim()
                    // For the full name "Ann Marie Smith" this gives first name "Ann" and last
                    // name "Marie Smith"; for the single word "Cher" the first name is "Cher" and
                    // the last name is "", because substringAfter falls back to its empty default.
                    contactEntry.firstName = firstName?.substringBefore(" ")?.trim()
                    val lastName = contactEntry.getFullName()?.trim()
                    contactEntry.lastName = lastName?.substringAfter(" ", "")?.trim()

                    // Computed once and reused for both phone1 and phone3; spaces are removed
                    // before getPhoneNumber sees it.
                    val associatedTelNormalised = contactEntry.getAssociatedTel()?.replace(" ", "")

                    // When this boolean preference is set, no phone numbers are kept for any
                    // background contact, including the home number.
                    if (PreferenceStore2.getBoolean(
                            "com.cysadex.cp.New_Horizon_Communications_1216.NoPhoneService",
                            false
                        )
                    ) {
                        contactEntry.phone2 = null
                        contactEntry.phone1 = null
                        contactEntry.phone3 = null
                    } else {
                        // For onswitch contacts the associated tel goes to phone1 or phone3,
                        // depending on the shared line flag.
                        val isOnSwitchContact = contactEntry is OnSwitchBGContact
                        // Non-shared on-switch and all off-switch contacts put the associated tel
                        // in phone1; shared on-switch contacts put it in phone3. If isSharedLine
                        // is null, both comparisons fail and the number goes to neither slot.
                        contactEntry.phone1 =
                            if (isOnSwitchContact) {
                                if ((contactEntry as OnSwitchBGContact).isSharedLine == false) {
                                    getPhoneNumber(associatedTelNormalised)
                                } else null
                            } else {
                                getPhoneNumber(associatedTelNormalised)
                            }
                        val homeNumber = contactEntry.getHomePhone()
                        contactEntry.phone2 = getPhoneNumber(homeNumber?.replace(" ", ""))
                        contactEntry.phone3 =
                            if (isOnSwitchContact && (contactEntry as OnSwitchBGContact).isSharedLine == true) {
                                getPhoneNumber(associatedTelNormalised)
                            } else null
                    }
                    contactEntry
                }
        }

        val processedImContacts2 = async {
            // As with CommPortal, a single entry that is not an IMServerContact makes the whole IM
            // list empty.
            imContactsToAdd.takeIf { contacts -> contacts.all { it is IMServerContact } }
                ?.map { RawContactMapper.map(it as IMServerContact) }
                ?.map { contactEntry ->
                    // All words of the nickname except the last one make up the first name.
                    val nickname = contactEntry.nickname
                    val jid = contactEntry.jid
                    var firstName = ""
                    // Names are derived only when a nickname exists and differs from the jid text.
                    // "Ann Marie Smith" gives first name "Ann Marie"; a one-word nickname gives
                    // first name "". Empty words from double spaces are skipped.
                    if (nickname != null && jid.toString() != nickname) {
                        val words = nickname.split(" ").toTypedArray()
                        for (index in 0 until words.size - 1) {
                            val word = words[index].trim { it <= ' ' }
                            if (word.isNotEmpty()) {
                                firstName = if (firstName.isNotEmpty()) "$firstName $word" else word
                            }
                        }
                    }
                    contactEntry.firstName = firstName

                    // The last word of the nickname is the last name.
                    val nicknameForLastName = contactEntry.nickname
                    val jidForLastName = contactEntry.jid
                    var lastName = ""
                    // Takes the last split word as is, so "Ann Marie Smith" gives "Smith"; a
                    // nickname ending in a space gives an empty last name.
                    if (nicknameForLastName != null && jidForLastName.toString() != nicknameForLastName) {
                        val words = nicknameForLastName.split(" ").toTypedArray()
                        lastName = words[words.size - 1]
                    }
                    contactEntry.lastName = lastName
                    contactEntry
                }
                ?: emptyList()
        }

        val newContacts = mutableListOf<ContactModel>()
        // The awaits fix the order CommPortal, then background, then IM, whatever order the async
        // jobs finish in.
        val allContacts = newContacts.apply {
            addAll(processedCommportalContacts2.await())
            addAll(processedAssociatedTelDetails.await())
            addAll(processedImContacts2.await())
        }

        // Read once for the whole batch and applied below only to background contacts; every other
        // source gets false.
        val commServerCosFeatureEnabled = cosInterface.supportsOver10kLines()
        val rawContactModels = allContacts.map { contact ->
            val accountId = account?.id
            val sourceId: String?
            val isSharedLine: Boolean
            // The when is exhaustive over the four ContactModel subtypes. The source id is the
            // server id for on-switch, phone1 for off-switch, the CommPortal id, or the jid text
            // for IM.
            val source: ContactSource = when (contact) {
                is OnSwitchBGContact -> {
                    sourceId = contact.serverId
                    isSharedLine = contact.isSharedLine == true
                    ContactSource.BG_ONSWITCH
                }
                is OffSwitchBGContact -> {
                    sourceId = contact.phone1
                    isSharedLine = false
                    ContactSource.BG_OFFSWITCH
                }
                is CPContact -> {
                    sourceId = contact.id
                    isSharedLine = false
                    ContactSource.CP
                }
                is IMContact -> {
                    sourceId = contact.jid.toString()
                    isSharedLine = false
                    ContactSource.IM
                }
            }
            val isBgContact = listOf(ContactSource.BG_OFFSWITCH, ContactSource.BG_ONSWITCH).contains(source)

            // Judging by the argument order in the CommPortal call, background phone1 fills the
            // work slot, phone2 the other slot and on-switch phone3 the cell slot, with WORK as
            // the preferred type. The IM jid fills the fourth and the IM address slots.
            val details = when (contact) {
                is CPContact -> {
                    // Drop a preferred email or phone type that has no value behind it.
                    var emailType = contact.emailType
                    // For example, a preferred type of EMAIL_2 with an empty email2 is set to
                    // null, so no preferred value points at a missing field; a type whose field
                    // has a value is kept.
                    if (RemoteEmailType.EMAIL_1 == emailType && contact.email1.isNullOrEmpty()) {
                        emailType = null
                    } else if (RemoteEmailType.EMAIL_2 == emailType && contact.email2.isNullOrEmpty()) {
                        emailType = null
                    }
                    var phoneType = contact.phoneType
                    if (RemotePhoneType.WORK == phoneType && contact.workPhone.isNullOrEmpty()) {
                        phoneType = null
                    } else if (RemotePhoneType.HOME == phoneType && contact.homePhone.isNullOrEmpty()) {
                        phoneType = null
                    } else if (RemotePhoneType.CELL == phoneType && contact.cellPhone.isNullOrEmpty()) {
                        phoneType = null
                    } else if (RemotePhoneType.FAX == phoneType && contact.faxPhone.isNullOrEmpty()) {
                        phoneType = null
                    } else if (RemotePhoneType.OTHER == phoneType && contact.otherPhone.isNullOrEmpty()) {
                        phoneType = null
                    }
                    ContactDetails(
                        null, contact.firstName, contact.lastName, null, contact.nickname, emailType,
                        contact.email1, contact.email2, contact.otherPhone, contact.faxPhone,
                        contact.cellPhone, contact.workPhone, contact.homePhone, phoneType,
                        contact.company, contact.jobTitle, contact.imAddress, false
                    )
                }
                is OnSwitchBGContact -> ContactDetails(
                    contact.imNumber, contact.firstName, contact.lastName, null, null, null,
                    null, null, contact.phone2, null, contact.phone3, contact.phone1, null,
                    RemotePhoneType.WORK, null, null, null, false
                )
                is OffSwitchBGContact -> ContactDetails(
                    contact.imNumber, contact.firstName, contact.lastName, null, null, null,
                    null, null, contact.phone2, null, null, contact.phone1, null,
                    RemotePhoneType.WORK, null, null, null, false
                )
                is IMContact -> ContactDetails(
                    null, contact.firstName, contact.lastName, contact.jid.toString(), null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    contact.jid.toString(), false
                )
            }
            val displayName = details.getDisplayName()
            val date = Date()
            // The id 0L marks a row not yet stored. The created and modified times share one Date,
            // and the hash is computed from these details.
            RawContact(
                0L, sourceId, null, accountId, null, source, details, details.hash(), usersMaxAccount,
                isSharedLine, if (isBgContact) commServerCosFeatureEnabled else false, false, false,
                date, date
            )
        }.toMutableList()

        // Don't insert the user's own number as a contact.
        val formattedUsersMailboxNumber =
            phoneNumbers.formatE164(settingsStore.getUserNumber())
        // Both sides are compared in E.164 form. For a chat id "12345@host" only "12345" is
        // formatted. A contact whose IM number or chat-id prefix matches the user's number is
        // removed before any delete or insert.
        rawContactModels.removeAll {
            val details = it.details
            val formattedIMNumber: String? =
                details.imNumber?.let { number -> phoneNumbers.formatE164(number) }
            val formattedOnSwitchNumber: String? = details.chatId?.substringBefore(
                "@"
            )?.let { number -> phoneNumbers.formatE164(number) }

            formattedUsersMailboxNumber == formattedIMNumber ||
                    formattedUsersMailboxNumber == formattedOnSwitchNumber
        }

        // The returned contacts join favouriteContactNeedsUpdate and so become candidates for
        // roster removal.
        val commportalFavouriteContacts =
            contactsRepositoryHelper.deleteLocalContactsIfServerFull(commportalContactsToAdd)
        favouriteContactNeedsUpdate.addAll(commportalFavouriteContacts)

        // Runs before the insert and sees the list after self-removal, so it compares server
        // contacts against what is about to be inserted.
        val onswitchFavouriteContacts = contactsRepositoryHelper
            .deleteContactsThatAreNotOnServer(
                rawContactModels,
                migrateArchivedContacts, displayFlag
            )
        favouriteContactNeedsUpdate.addAll(onswitchFavouriteContacts)

        // The result's inserted, updated and hasChanges values drive the roster jobs, the merge
        // and the early return below.
        val inserted: SyncResult = RawContactDao.insertServerContacts(rawContactDao, rawContactModels)
        resultHolder = inserted

        // The two async blocks inside this launch run concurrently on the background dispatcher,
        // and nothing awaits them here; only the enclosing coroutineScope waits for them.
        launch(dispatcherProvider.dispatchers.background()) {
            // Add the inserted onswitch contacts to the IM roster.
            async {
                val currentTimeMillis = System.currentTimeMillis()
                // Only newly inserted non-shared on-switch contacts are added; shared lines and
                // other sources are left out of the roster.
                val contactsToAdd = resultHolder.inserted.filter {
                    it.source == ContactSource.BG_ONSWITCH && !it.isSharedLine
                }
                if (imSettings.isImEnabled()) {
                    val receiver = AddToRosterReceiver()
                    run addContacts@{
                        for (contact in contactsToAdd) {
                            val details = contact.details
                            val imNumber = details.imNumber
                            var chatAddress: String? = null
                            if (imNumber != null) {
                                // Without an IM number no lookup happens and the chat address
                                // stays null, so that contact is skipped.
                                chatAddress = contact.get<ChatAddressLookup>().getChatAddress(imNumber)
                            }
                            if (chatAddress == null) {
                                LOG.info("No chat address for this contact, don't add the contact to the roster")
                                // Skip only this contact and carry on with the later ones.
                                continue
                            }
                            LOG.info(
                                "Ensuring ChatAddress ${Redactor.redact(chatAddress)} is added to the roster. " +
                                        "Family name: ${Redactor.redact(details.familyName)}, " +
                                        "Given name:${Redactor.redact(details.givenName)}, " +
                                        "Full name: ${Redactor.redact(contact.getDisplayName())}"
                            )
                            // Each contact is sent as a separate service intent that carries the
                            // shared receiver, the chat address and the display name as the
                            // nickname.
                            val intent = Intent(context, AppService::class.java)
                            intent.action = "com.cysadex.cp.New_Horizon_Communications_1216.im.ADD_TO_ROSTER"
                            intent.putExtra("receiver", receiver)
                            intent.putExtra("remote jid", chatAddress)
                            intent.putExtra("nickname", contact.getDisplayName())
                            context.startService(intent)
                        }
                        val duration = System.currentTimeMillis() - currentTimeMillis
                        LOG.info("Add to roster duration = ${duration / 1000.0f} seconds")
                    }
                }
            }

            // Remove the deleted contacts from the IM roster.
            async {
                val receiver = DeleteFromRosterReceiver()
                val currentTimeMillis = System.currentTimeMillis()
                // Only contacts the helpers returned that are currently in the roster are removed,
                // even when the insert itself changed nothing.
                val contactsToRemove = favouriteContactNeedsUpdate.filter { it.isInRoster() }
                if (contactsToRemove.isNotEmpty()) {
                    val jids = contactsToRemove.map { contact ->
                        val workPhone = contact.details.workPhone
                        if (workPhone == null) {
                            null
                        } else {
                            // The jid is built from the normalised work number, or from the raw
                            // number when normaliseNumber returns null; contacts without a work
                            // phone map to null.
                            ImRoster.toJid(phoneNumbers.normaliseNumber(workPhone) ?: workPhone)
                        }
                    }
                    for (jid in jids) {
                        ImRoster.removeFromRoster(context, jid, receiver)
                    }
                }
                val duration = System.currentTimeMillis() - currentTimeMillis
                LOG.info("Delete from roster duration = ${duration / 1000.0f} seconds")
            }
        }

        // Log the duration as a time interval.
        val duration = System.currentTimeMillis() - startTime
        // The duration is taken right after the roster launch, without waiting for it, so it
        // covers only the migration, mapping, deletes and insert.
        LOG.info("Insert duration = ${duration / 1000.0f} seconds")

        // Log analytics events
        val foundBy = if (imContactsToAdd.isNotEmpty()) "IM" else "BG+CP"
        // The type is "IM" whenever the IM list is non-empty, even if background or CommPortal
        // contacts were inserted as well.
        val trackingData = Analytics()
        trackingData.put("Insert duration ms", duration)
        trackingData.put("Inserted contact type", foundBy)
        trackingData.put("Inserted contact count", inArcount)
        analyticsAgent.trackEventWithAnalytics(
            "Event - Insert server contacts",
            trackingData
        )

        // Auto-merge any new contacts
        if (!resultHolder.hasChanges &&
            resultHolder.updated.isEmpty() &&
            favouriteContactNeedsUpdate.isEmpty()
        ) {
            // Merge and broadcast are skipped only when the insert reports no changes, no updates,
            // and the helpers returned no contacts.
            return@coroutineScope
        }
        contactsMerger.insertAndAutoMergeDisplayContacts(
            resultHolder.inserted,
            resultHolder.updated
        )
        // Sent only after the merge, so listeners see the merged display contacts.
        intentBroadcaster.broadcast(
            Intent("com.cysadex.cp.New_Horizon_Communications_1216.COMMPORTAL_CONTACTS_CHANGED")
        )
    }
}
