/*
 * Saves the edit activity's contact details, updating an existing contact when a raw contact id is
 * set, or else adding a new one if there is room. The result tells the caller whether anything was
 * saved.
 */
package max

import com.cysadex.contacts.frontend.ContactEditActivity

class ContactSpaceCheckCoroutine(private val activity: ContactEditActivity) {
    suspend operator fun invoke(): Boolean {
        val rawContactId = activity.rawContactId
        // An existing contact is updated without a room check, so this branch always returns true.
        if (rawContactId != null) {
            ContactEditActivity.logger.info("Update CommPortal contact with id: $rawContactId")
            activity.accountRepository.updateContact(activity.contactService, activity.rawContactId, activity.contactDetails)
            return true
        }

        val spaceAvailable = activity.contactPermissions.hasRoomForNewContact()
        if (spaceAvailable) {
            ContactEditActivity.logger.info("Save new contact")
            activity.accountRepository.addNewContact(activity.contactService, activity.contactDetails)
        }
        // False means nothing was saved, because no room was reported.
        return spaceAvailable
    }
}
