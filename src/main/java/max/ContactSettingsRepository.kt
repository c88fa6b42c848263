package max

/**
 * The user's contacts settings: sharing the app's contacts with the Android contacts database
 * (switched in settings, paused while the contacts permission is revoked) and the native accounts
 * whose contacts are shown.
 */
class ContactSettingsRepository(val preferences: ContactsMigrationRepository) : PreferenceStore() {

    override val preferenceName: String = "contacts_settings"

    /** The value set by enable/disableContactSharing, written by applyChanges. */
    private var pendingSharing: Boolean? = null

    fun isSharingContacts(): Boolean = getBoolean(KEY_SHARING, false)

    fun isContactSharingEnabled(): Boolean = isSharingContacts()

    /** The app's contacts are written to the Android contacts database. */
    val isNativeSyncEnabled: Boolean
        get() = isSharingContacts()

    fun enableContactSharing() {
        pendingSharing = true
    }

    fun disableContactSharing() {
        pendingSharing = false
    }

    fun applyChanges() {
        val sharing = pendingSharing ?: return
        putBoolean(KEY_SHARING, sharing)
        putBoolean(KEY_PAUSED, false)
        pendingSharing = null
    }

    /** Turns sharing on, so the native sync that follows writes the app's contacts. */
    fun populateNativeContacts() {
        enableContactSharing()
        applyChanges()
    }

    /** Without the contacts permission nothing can be shared; the pause flag says it was on. */
    fun onPermissionRevoked() {
        putBoolean(KEY_SHARING, false)
    }

    /** The contacts permission is back: sharing paused by its loss resumes. */
    fun onPermissionRestored() = clearSharingPaused()

    /** Resumes sharing that was paused when the permission was revoked. */
    fun clearSharingPaused() {
        if (getBoolean(KEY_PAUSED, false)) {
            putBoolean(KEY_SHARING, true)
        }
        putBoolean(KEY_PAUSED, false)
    }

    /** The native accounts whose contacts are shown, as the list ContactsAccountsHelper writes. */
    fun getShownAccounts(): String = getString(KEY_SHOWN_ACCOUNTS, "", true)

    /** Native contacts are read in when at least one account is chosen to be shown. */
    fun shouldSyncNativeContacts(): Boolean = getShownAccounts().isNotEmpty()

    /** The native contact viewer has the contact only when the app's contacts are shared. */
    fun canViewMoreDetails(): Boolean = isSharingContacts()

    companion object {
        private const val KEY_SHARING = "SharingContacts"
        private const val KEY_PAUSED = "SharingContactsPaused"
        private const val KEY_SHOWN_ACCOUNTS = "ShowContactsAccounts"
    }
}
