/*
 * Starts a group chat for the contact ID if a controller exists.
 */
package max

suspend fun ContactsListFragment.triggerGroupContactSelectedCoroutine(contactId: Long) {
    contactsController?.startGroupChatWithGroupContact(contactId)
}
