/*
 * Hands the allowed flag to the contacts repository's old-app-version contact deletion, suspending
 * until it returns.
 */
package max

class ContactsPermissionCoroutine(private val mComponent: ContactsComponent, private val allowed: Boolean) {

    suspend fun execute() {
        mComponent.nativeContactsRepository.deleteContactsFromOldAppVersion(allowed)
    }
}
