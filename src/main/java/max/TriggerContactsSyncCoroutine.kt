/*
 * Passes the ignore-delay flag to the store's silenced setting, if a store exists.
 */
package max

import com.cysadex.contacts.ContactsSyncService

suspend fun ContactsSyncService.triggerContactsSyncCoroutine(ignoreDelay: Boolean) {
    contactsStore?.setSilenced(ignoreDelay)
}
