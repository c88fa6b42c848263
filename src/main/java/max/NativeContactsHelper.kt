/*
 * Keeps a contact's records in the Android contacts provider in step with a merged app-side
 * Contact, and removes the provider contacts belonging to one contact group. writeContactDataRows
 * walks a cursor of the contact's existing data rows. It reconciles each row against values taken
 * from the contact's non-native raw contacts through a ContactWriter, then adds rows for kinds
 * that no existing row covered. deleteContactsFromNativeDbByContactGroup queues one sync-adapter
 * delete per raw contact of the group's account into a shared BatchOperation. After applying them
 * it deletes the group's records from the repository and reports an analytics event.
 * addSetMergeOperation only queues an aggregation-exception write into the caller's batch and logs
 * it; logFile must be assigned before it runs.
 */
package max

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import com.cysadex.analytics.Analytics
import com.cysadex.contacts.model.remote.RemoteEmailType
import com.cysadex.contacts.model.remote.RemotePhoneType

/**
 * Helper class for methods related to writing to the native address book database
 */
class NativeContactsHelper(
    @JvmField val context: Context,
    private val contactsRepository: ContactsRepository,
    private val analyticsAgent: AnalyticsTracker,
){

    /**
     * Must be assigned before addSetMergeOperation is called, because reading an unassigned
     * lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var logFile: FileLogger

    /**
     * Fills the caller's builder with the two raw contact ids and the aggregation TYPE, then
     * queues the result in the batch without applying it. Null ids are put as null values.
     */
    fun addSetMergeOperation(batch: BatchOperation, builder: ContentProviderOperation.Builder, contactId1: Long?, contactId2: Long?, type: Int) {
        val values = ContentValues()
        values.put(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1, contactId1)
        values.put(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2, contactId2)
        values.put(ContactsContract.AggregationExceptions.TYPE, type)
        builder.withValues(values)
        // When the batch is applied, an operation whose affected-row count differs from 1 makes
        // ContentProviderOperation raise OperationApplicationException, so a merge that touches
        // nothing is reported as a failure.
        builder.withExpectedCount(1)
        val oper = builder.build()
        batch.operations.add(oper)
        // The log line is written when the operation is queued, before any apply, so it does not
        // confirm that the merge took effect.
        logFile.write("Set merge of $contactId1 to type $type")
    }

    /**
     * Each raw contact in the group's account is deleted with CALLER_IS_SYNCADAPTER set. With that
     * flag the provider removes the raw contact outright instead of only flagging it as deleted
     * for a later sync.
     */
    suspend fun deleteContactsFromNativeDbByContactGroup(contactGroup: ContactGroupEntity, batch: BatchOperation) {
        // The account name and type travel as query parameters, so the provider returns only raw
        // contacts of that one account.
        val contactUri = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
            .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, contactGroup.accountName)
            .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, contactGroup.accountType)
            .build()

        // Only column 0, the row id, is read below; Data._ID and RawContacts._ID share the same
        // column name.
        val projection = arrayOf(ContactsContract.Data._ID, ContactsContract.RawContacts.SOURCE_ID)

        val startTime = System.currentTimeMillis()

        // A null cursor ends the method early: nothing is deleted, the repository is left alone
        // and no analytics event is sent.
        val contactCursor = context.contentResolver.query(contactUri, projection, null, null, null) ?: return

        contactCursor.use {
            while (it.moveToNext()) {
                val nativeContactID = it.getLong(0)
                val rawContactUri: Uri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, nativeContactID)
                val rawContactCaller = rawContactUri.buildUpon().appendQueryParameter(
                    ContactsContract.CALLER_IS_SYNCADAPTER,
                    "true"
                ).build()

                val operations = ContentProviderOperation.newDelete(rawContactCaller)
                    .withYieldAllowed(true)
                    .build()
                batch.operations.add(operations)
                // applyIfFull is called after every queued delete, and applyAll runs once after
                // the loop. The provider deletes are therefore applied before the local group
                // records are removed.
                batch.applyIfFull()
            }
            batch.applyAll()

            // Runs only after applyAll returns, so if applying throws, the repository still holds
            // the group's contacts.
            contactsRepository.contactDataSource.deleteContactsByGroupId(contactGroup.id)
            val deleteDuration = System.currentTimeMillis() - startTime
            val analytics = Analytics()
            // it.count is the number of raw contacts the query returned and queued for delete, not
            // a count of confirmed deletions. The duration covers the query, the applies and the
            // repository delete.
            analytics.put("Deleted contact count", it.count)
            analytics.put("Delete all contacts in MaX UC contact group", true)
            analytics.put("Delete duration ms", deleteDuration)
            analyticsAgent.trackEventWithAnalytics(
                "Event - Delete MaX UC contacts from native contacts database",
                analytics,
            )
        }
    }

    /**
     * Returns true only if every raw contact is of the background switch type and the preference
     * flag is set. Because all() is true on an empty list, a contact with no raw contacts depends
     * on the preference alone.
     */
    fun hasNoPhoneService(contact: Contact): Boolean {
        val contactAllBackgroundSwitch = contact.rawContacts.all { it.isBackgroundSwitchType()}
        return contactAllBackgroundSwitch &&
            PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.NoPhoneService", false)
    }

    /**
     * Writes the contact data into the native contacts provider.  If a contact data row exists in the
     * NCP database, these values are overwritten, otherwise new rows are added.
     */
    @Suppress("unused")
    fun writeContactDataRows(dataCursor: Cursor, contact: Contact, mapper: ContactWriter){

        // Rewinds the cursor to before its first row so the loop covers every row even if the
        // caller already moved the cursor.
        dataCursor.moveToPosition(-1)

        // Each source is the first raw contact that matches its test, or null if none does. Name
        // and note come from the primary contact, chat address and nickname from the IM-type one,
        // and job title and organization from the CP-type one.
        val preferredContact: RawContact? = contact.rawContacts.firstOrNull{it.isPrimaryContact}
        val preferredImContact: RawContact? = contact.rawContacts.firstOrNull{it.isImType()}
        val preferredCpContact: RawContact? = contact.rawContacts.firstOrNull{it.isCpType()}
        val preferredGivenName: String? = preferredContact?.data?.givenName
        val preferredFamilyName: String? = preferredContact?.data?.familyName
        // preferredNote is read from the sms field of the primary contact's data.
        val preferredNote: String? = preferredContact?.data?.sms
        val preferredChatAddress: String? = preferredImContact?.data?.chatAddress
        val preferredNickname: String? = preferredImContact?.data?.nickname
        val preferredJobTitle: String? = preferredCpContact?.data?.jobTitle
        val preferredOrganizaton: String? = preferredCpContact?.data?.organization

        //Lists of raw contacts for managing phone and email rows
        val phoneUniqueList: List<RawContact> = contact.rawContacts.filter { !it.isNativeType() }
        // Native raw contacts are left out of these lists. distinctBy keeps only the first raw
        // contact for each number: sources A(work 555), B(work 555) and C(work 777) give [A, C],
        // so one number never yields two rows.
        val workPhoneList: List<RawContact> = phoneUniqueList.filter { it.data.workPhone != null }.distinctBy { it.data.workPhone }
        val homePhoneList: List<RawContact> = phoneUniqueList.filter { it.data.homePhone != null }.distinctBy { it.data.homePhone }
        val cellPhoneList: List<RawContact> = phoneUniqueList.filter { it.data.cellPhone != null }.distinctBy { it.data.cellPhone }
        val otherPhoneList: List<RawContact> = phoneUniqueList.filter { it.data.otherPhone != null }.distinctBy { it.data.otherPhone }
        val faxList: List<RawContact> = phoneUniqueList.filter { it.data.fax != null }.distinctBy { it.data.fax }
        val email1List: List<RawContact> = phoneUniqueList.filter { it.data.email1 != null }.distinctBy { it.data.email1 }
        val email2List: List<RawContact> = phoneUniqueList.filter { it.data.email2 != null }.distinctBy { it.data.email2 }
        // The sources no existing row has taken yet: each row of a kind takes the source holding its
        // value, else the first one left, and those left after the rows get rows of their own.
        val workPhonesLeft = workPhoneList.toMutableList()
        val homePhonesLeft = homePhoneList.toMutableList()
        val cellPhonesLeft = cellPhoneList.toMutableList()
        val otherPhonesLeft = otherPhoneList.toMutableList()
        val faxesLeft = faxList.toMutableList()
        val emails1Left = email1List.toMutableList()
        val emails2Left = email2List.toMutableList()
        //Used to determine if contacts' work and other phone numbers should be added/updated

        val noPhoneService = hasNoPhoneService(contact)
        //returned data row values
        var contactFamilyName: String? = null
        // Each contactX variable holds the value last read from an existing native row of that
        // kind. After the loop, null means no such row held a value, and for the name, note, chat
        // address, photo, nickname and organization that decides whether a new row is added below.
        var contactGivenName: String? = null
        var contactHomePhone: String? = null
        var contactWorkPhone: String? = null
        var contactCellPhone: String? = null
        var contactFaxPhone: String? = null
        var contactOtherPhone: String? = null
        var contactEmail1: String? = null
        var contactEmail2: String? = null
        var contactNote: String? = null
        var contactIm: String? = null
        var contactNickname: String? = null
        var contactOrganization: String? = null
        var contactJobTitle: String? = null
        var contactPhoto: ByteArray? = null

        // The code reads these cursor columns: 0 is the row id, 2 the mimetype, 3 the primary flag
        // and 4 the value. Column 5 holds the type, 6 and 7 hold further kind-specific columns,
        // and 12 holds the photo blob.
        while (dataCursor.moveToNext()){
            val dataId = dataCursor.getLong(0)
            val dataType = dataCursor.getString(2)

            val dataUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataId)

            when(dataType){

                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> {
                    //column 5 (TYPE) is used to distinguish email1 and email2
                    val mimeType = dataCursor.getInt(5)
                    // Column 3 holds the row's current primary flag. The new flag is 1 only when
                    // the chosen source has the matching email type.
                    val isEmailPrimary = dataCursor.getInt(3)
                    // Email rows of any type other than work or other match neither branch and are
                    // left unchanged.
                    if (mimeType == ContactsContract.CommonDataKinds.Email.TYPE_WORK){
                        contactEmail1 = dataCursor.getString(4)
                        // A source holding the same address wins, otherwise the first one left is
                        // taken. For example, a row with a@x and a list of [B(b@x), A(a@x)] takes
                        // A. A second work row would then take B. Removing the chosen source stops
                        // it from also getting a new row after the loop.
                        val email1 = emails1Left.firstOrNull { it.data.email1 == contactEmail1 } ?: emails1Left.firstOrNull()
                        // No remote raw contact left holds an email1, so the existing row is passed
                        // with null as its new value.
                        if (email1 == null){
                            mapper.updateOrDeleteValue(contactEmail1, null, isEmailPrimary, 0, dataUri)
                        } else {
                            emails1Left.remove(email1)
                            val isPrimary = if (email1.hasEmailType(RemoteEmailType.EMAIL_1)) 1 else 0
                            mapper.updateOrDeleteValue(contactEmail1, email1.data.email1, isEmailPrimary, isPrimary, dataUri)
                        }

                    } else if (mimeType == ContactsContract.CommonDataKinds.Email.TYPE_OTHER) {
                        contactEmail2 = dataCursor.getString(4)
                        val email2 = emails2Left.firstOrNull { it.data.email2 == contactEmail2 } ?: emails2Left.firstOrNull()
                        if (email2 == null){
                            mapper.updateOrDeleteValue(contactEmail2, null, isEmailPrimary, 0, dataUri)
                        } else {
                            emails2Left.remove(email2)
                            val isPrimary = if (email2.hasEmailType(RemoteEmailType.EMAIL_2)) 1 else 0
                            mapper.updateOrDeleteValue(contactEmail2, email2.data.email2, isEmailPrimary, isPrimary, dataUri)
                        }

                    }
                }

                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {

                    //column 5 (TYPE) is used to distinguish home, work, cell, fax and other phones
                    val mimeType = dataCursor.getInt(5)
                    val isPrimaryPhone = dataCursor.getInt(3)
                    //values of this data row only
                    var rowHomePhone: String? = null
                    var rowWorkPhone: String? = null
                    var rowCellPhone: String? = null
                    var rowFaxPhone: String? = null
                    var rowOtherPhone: String? = null

                    // Phone rows of any other type match no branch, so they are left unchanged and
                    // all their row values stay null.
                    when (mimeType) {
                        ContactsContract.CommonDataKinds.Phone.TYPE_WORK -> {
                            rowWorkPhone = dataCursor.getString(4)
                            val workPhone = workPhonesLeft.firstOrNull { it.data.workPhone == rowWorkPhone } ?: workPhonesLeft.firstOrNull()
                            if (workPhone == null){
                                //The contact has been removed
                                mapper.updateOrDeleteChecked(rowWorkPhone, null, isPrimaryPhone, 0, dataUri)
                            }else {
                                workPhonesLeft.remove(workPhone)
                                val isPrimary = if (workPhone.hasPhoneType(RemotePhoneType.WORK)) 1 else 0
                                // With noPhoneService, null is passed as the new value even though
                                // a source matched. That source is still removed, so no new work
                                // row is added for it later.
                                val workPhoneValue = if (noPhoneService) null else workPhone.data.workPhone
                                mapper.updateOrDeleteChecked(rowWorkPhone, workPhoneValue, isPrimaryPhone, isPrimary, dataUri)
                            }
                        }

                        ContactsContract.CommonDataKinds.Phone.TYPE_HOME -> {
                            rowHomePhone = dataCursor.getString(4)
                            val homePhone = homePhonesLeft.firstOrNull { it.data.homePhone == rowHomePhone } ?: homePhonesLeft.firstOrNull()
                            if (homePhone == null){
                                mapper.updateOrDeleteChecked(rowHomePhone, null, isPrimaryPhone, 0, dataUri)
                            } else {
                                homePhonesLeft.remove(homePhone)
                                val isPrimary = if (homePhone.hasPhoneType(RemotePhoneType.HOME)) 1 else 0
                                mapper.updateOrDeleteChecked(rowHomePhone, homePhone.data.homePhone, isPrimaryPhone, isPrimary, dataUri)
                            }
                        }

                        ContactsContract.CommonDataKinds.Phone.TYPE_OTHER -> {
                            rowOtherPhone = dataCursor.getString(4)
                            val otherPhone = otherPhonesLeft.firstOrNull { it.data.otherPhone == rowOtherPhone } ?: otherPhonesLeft.firstOrNull()
                            if (otherPhone == null){
                                mapper.updateOrDeleteChecked(rowOtherPhone, null, isPrimaryPhone, 0, dataUri)
                            } else {
                                otherPhonesLeft.remove(otherPhone)
                                val isPrimary = if (otherPhone.hasPhoneType(RemotePhoneType.OTHER)) 1 else 0
                                val otherPhoneValue = if (noPhoneService) null else otherPhone.data.otherPhone
                                mapper.updateOrDeleteChecked(rowOtherPhone, otherPhoneValue, isPrimaryPhone, isPrimary, dataUri)
                            }
                        }

                        ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK -> {
                            rowFaxPhone = dataCursor.getString(4)
                            val faxPhone = faxesLeft.firstOrNull { it.data.fax == rowFaxPhone } ?: faxesLeft.firstOrNull()
                            if (faxPhone == null){
                                mapper.updateOrDeleteChecked(rowFaxPhone, null, isPrimaryPhone, 0, dataUri)
                            } else {
                                faxesLeft.remove(faxPhone)
                                val isPrimary = if (faxPhone.hasPhoneType(RemotePhoneType.FAX)) 1 else 0
                                mapper.updateOrDeleteChecked(rowFaxPhone, faxPhone.data.fax, isPrimaryPhone, isPrimary, dataUri)
                            }
                        }

                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE -> {
                            rowCellPhone = dataCursor.getString(4)
                            val cellPhone = cellPhonesLeft.firstOrNull { it.data.cellPhone == rowCellPhone } ?: cellPhonesLeft.firstOrNull()
                            if (cellPhone == null){
                                mapper.updateOrDeleteChecked(rowCellPhone, null, isPrimaryPhone, 0, dataUri)
                            } else {
                                cellPhonesLeft.remove(cellPhone)
                                val isPrimary = if (cellPhone.hasPhoneType(RemotePhoneType.CELL)) 1 else 0
                                mapper.updateOrDeleteChecked(rowCellPhone, cellPhone.data.cellPhone, isPrimaryPhone, isPrimary, dataUri)
                            }
                        }

                    }
                    // The row values pass through ContactFields and are copied into the contactX
                    // variables only when non-null. A row of another phone type therefore cannot
                    // reset a value recorded by an earlier row.
                    val contactData = ContactFields(null, null, null, null, null, null, null, null, rowOtherPhone, rowFaxPhone, rowCellPhone, rowWorkPhone, rowHomePhone, null, null, null, null, false)
                    contactData.homePhone?.let{ contactHomePhone = it }
                    contactData.workPhone?.let{ contactWorkPhone = it }
                    contactData.cellPhone?.let{ contactCellPhone = it }
                    contactData.otherPhone?.let{ contactOtherPhone = it }
                    contactData.fax?.let{ contactFaxPhone = it }
                }

                // For structured name rows, column 5 holds the given name and column 6 the family
                // name.
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
                    //for structured name rows the column index is 6 (family), 5 (given)
                    contactFamilyName = dataCursor.getString(6)
                    contactGivenName = dataCursor.getString(5)
                    // The writer's values are shared across all rows, so they are cleared first.
                    // Otherwise keys left from the previous row would be written into this one.
                    mapper.values.clear()
                    mapper.putIfChanged(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contactGivenName, preferredGivenName)
                    mapper.putIfChanged(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, contactFamilyName, preferredFamilyName)
                    // An update is issued only when putIfChanged added at least one column, so an
                    // unchanged name causes no write.
                    if (mapper.values.size() > 0) mapper.update(dataUri)
                }

                ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE -> {
                    contactNote = dataCursor.getString(4)
                    mapper.values.clear()
                    // A null or empty preferred note deletes the existing note row. An equal note
                    // causes no write, and a different note is updated in place.
                    if (preferredNote != null && preferredNote.isNotEmpty()) {
                        if (!TextUtils.equals(contactNote, preferredNote)) {
                           mapper.values.put(ContactsContract.CommonDataKinds.Note.NOTE, preferredNote)
                            mapper.update(dataUri)
                        }
                    } else {
                        mapper.delete(dataUri)
                    }
                }

                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> {
                    // Column 7 is read as the job title and column 4 as the company.
                    contactJobTitle = dataCursor.getString(7)
                    contactOrganization = dataCursor.getString(4)
                    mapper.values.clear()
                    // The organization row is deleted only when both the preferred title and the
                    // preferred company are null or empty. Otherwise only the columns that differ
                    // are updated.
                    if ((preferredJobTitle == null || preferredJobTitle.isEmpty()) &&
                        (preferredOrganizaton == null || preferredOrganizaton.isEmpty())){
                        mapper.delete(dataUri)
                    } else {
                       mapper.putIfChanged(ContactsContract.CommonDataKinds.Organization.TITLE, contactJobTitle, preferredJobTitle)
                       mapper.putIfChanged(ContactsContract.CommonDataKinds.Organization.COMPANY, contactOrganization, preferredOrganizaton)
                        if (mapper.values.size() > 0) mapper.update(dataUri)
                    }
                }

                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE -> {
                    // The photo blob is read from column 12. updatePhotoIfChanged receives both
                    // the stored blob and the contact's photo.
                    contactPhoto = dataCursor.getBlob(12)
                    mapper.updatePhotoIfChanged(contactPhoto, contact.photo, dataUri)
                }


                "vnd.com.cysadex.accession.android/im" -> {
                    // This custom mimetype row carries the chat address. It follows the same rule
                    // as notes: delete when there is no preferred address, update when it differs,
                    // otherwise do nothing.
                    contactIm = dataCursor.getString(4)
                    mapper.values.clear()
                    if (preferredChatAddress != null && preferredChatAddress.isNotEmpty()) {
                        if (!TextUtils.equals(contactIm, preferredChatAddress)) {
                            mapper.values.put(ContactsContract.CommonDataKinds.Im.DATA, preferredChatAddress)
                            mapper.update(dataUri)
                        }
                    } else {
                        mapper.delete(dataUri)
                    }
                }

                ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE -> {
                    // A null or empty preferred nickname deletes the row; otherwise the row is
                    // written only when the value differs.
                    contactNickname = dataCursor.getString(4)
                    mapper.values.clear()
                    if (preferredNickname != null && preferredNickname.isNotEmpty()) {
                        if (!TextUtils.equals(contactNickname, preferredNickname)) {
                            mapper.values.put(ContactsContract.CommonDataKinds.Nickname.DATA, preferredNickname)
                            mapper.update(dataUri)
                        }
                    } else {
                        mapper.delete(dataUri)
                    }
                }

            }
        }

        //add new data rows if none of each type exist
        if(contactFamilyName == null && contactGivenName == null){
            // A name row is added only when no structured name row held a given or family name. A
            // name row whose two columns are both null counts as absent, so a second name row is
            // added.
            mapper.addName(preferredGivenName, preferredFamilyName)
        }

        // A phone row is added for each distinct remote number that no existing row took, marked
        // primary when its source has that phone type.
        if (homePhonesLeft.isNotEmpty()){
            homePhonesLeft.forEach { it ->
                mapper.addPhone(it.data.homePhone, ContactsContract.CommonDataKinds.Phone.TYPE_HOME, it.hasPhoneType(RemotePhoneType.HOME))
            }
        }
        if(workPhonesLeft.isNotEmpty()){
            workPhonesLeft.forEach { workPhone ->
                val workPhoneValue = if (noPhoneService) null else workPhone.data.workPhone
                // Leftover work sources still get a row each, but under noPhoneService the value
                // passed to addPhone is null.
                mapper.addPhone(workPhoneValue, ContactsContract.CommonDataKinds.Phone.TYPE_WORK, workPhone.hasPhoneType(RemotePhoneType.WORK))
            }
        }
        if(cellPhonesLeft.isNotEmpty()){
            cellPhonesLeft.forEach { cellPhone ->
                mapper.addPhone(cellPhone.data.cellPhone, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, cellPhone.hasPhoneType(RemotePhoneType.CELL))
            }
        }
        if (faxesLeft.isNotEmpty()){
            faxesLeft.forEach { it ->
                mapper.addPhone(it.data.fax, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK, it.hasPhoneType(RemotePhoneType.FAX))
            }
        }
        if (otherPhonesLeft.isNotEmpty()){
            otherPhonesLeft.forEach { otherPhone ->
                val otherPhoneValue = if (noPhoneService) null else otherPhone.data.otherPhone
                mapper.addPhone(otherPhoneValue, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER, otherPhone.hasPhoneType(RemotePhoneType.OTHER))
            }
        }

        // Email1 sources that no existing row took are added as TYPE_WORK and email2 sources as
        // TYPE_OTHER. Each new row is marked primary when its source has the matching email type.
        if (emails1Left.isNotEmpty()){
            emails1Left.forEach { email1 ->
                mapper.addEmail(email1.data.email1, ContactsContract.CommonDataKinds.Email.TYPE_WORK, email1.hasEmailType(RemoteEmailType.EMAIL_1))
            }
        }
        if (emails2Left.isNotEmpty()){
            emails2Left.forEach { email2 ->
                mapper.addEmail(email2.data.email2, ContactsContract.CommonDataKinds.Email.TYPE_OTHER, email2.hasEmailType(RemoteEmailType.EMAIL_2))
            }
        }

        // contactNote is also null when an existing note row held a null value, so that case adds
        // a second note row. preferredNote may itself be null or empty here.
        if(contactNote == null) mapper.addNote(preferredNote)

        if (contactIm == null) mapper.addIm(preferredChatAddress)
        // A photo row is added whenever no existing photo row held a blob, including when
        // contact.photo is null.
        if(contactPhoto == null) mapper.addPhoto(contact.photo)
        if(contactNickname == null) mapper.addNickname(preferredNickname)
        // An organization row is added only when no existing organization row held either a title
        // or a company.
        if (contactJobTitle == null && contactOrganization == null) mapper.addOrganization(preferredJobTitle, preferredOrganizaton)

    }

    companion object{
        /**
         * A single logger kept in the companion object and shared by every instance.
         */
        @JvmField val LOG = AppLog2(NativeContactsHelper::class.java)
    }
}
