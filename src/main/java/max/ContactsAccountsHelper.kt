/*
 * Tracks which device contact accounts have their contacts displayed, keeping them as a list of
 * name-tab-type keys in the contact settings repository. getAccountsWithContacts queries the
 * contacts provider on a background dispatcher for accounts that hold raw contacts. It adds a
 * pseudo-account when raw contacts exist under types no device account has, then removes every
 * stored key and every found account's key. showContactsFromAllAccounts relies on that reset,
 * marks each found account shown and broadcasts the rebuilt list. Every change to the list goes
 * through setAccountShownByKey, which reads the stored value, adds or removes one key and writes
 * it back.
 */
package max

import android.accounts.Account
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import android.provider.ContactsContract.RawContacts
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import max.CoroutineDispatchers
import max.NullSeparatedStrings as PrefsListUtils
import max.PiiRedactor.INSTANCE as Hasher
import org.koin.core.parameter.parametersOf

class ContactsAccountsHelper(
    private val context: Context,
    private val accountManager: AccountHelper,
    private val contactSettingsRepository: ContactSettingsRepository
) : KoinComponent {
    companion object {
        private val LOG = AppLog2(ContactsAccountsHelper::class.java)
    }

    /**
     * Resolved lazily through Koin on first use; only its background dispatcher is used, to move
     * the provider queries in getAccountsWithContacts off the caller's thread.
     */
    private val syncServiceLazy = inject<CoroutineDispatchers>()
    /**
     * Built lazily with this context and a NoOpListener as parameters; it is only asked whether
     * the contacts permission is granted, and without that no provider query runs and the query
     * branches yield false.
     */
    private val contactSettingsLazy = inject<PermissionRequester> {
        parametersOf(context, NoOpListener())
    }

    /**
     * Defaults to false until showContactsFromAllAccounts finds the pseudo-account for contacts
     * without an account and stores true.
     */
    val shouldDisplayContactsWithoutAccount: Boolean
        get() = PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.DisplayContactsWithoutAccount", false)

    /**
     * Parses an account name out of a preference value for the displayed
     * accounts
     */
    fun parseAccountName(prefsValue: String): String {
        // Regex.split on a value with no tab yields one element, so the whole value comes back;
        // for "work\tcom.x" the result is "work".
        val separatedValues = Regex("\t").split(prefsValue).toTypedArray()
        return separatedValues.first()
    }

    /**
     * Parse an account type out of a preference value for displayed accounts
     */
    fun parseAccountType(prefsValue: String): String? {
        LOG.info("Account type requested from preference value: ${Hasher.hash(prefsValue)}")

        val separatedValues = Regex("\t").split(prefsValue).toTypedArray()

        // Index 1 is the part after the first tab, e.g. "com.x" from "work\tcom.x"; a value with
        // no tab gives null instead of throwing.
        return separatedValues.getOrNull(1)
    }

    /**
     * Gets the keys of all the currently displayed accounts
     */
    val shownAccountKeys: Array<String>
        get() {
            val shownAccounts = contactSettingsRepository.getShownAccounts()

            // isShownAccount compares these keys against toPrefsValue results.
            return PrefsListUtils.split(shownAccounts)
        }

    suspend fun getAccountsWithContacts(): List<Account> = withContext(syncServiceLazy.value.dispatchers.background()) {
        // allAccounts, not the filtered list, supplies the types for the not-in clause below, so
        // an account without contacts still counts as a known type.
        val allAccounts = accountManager.getAccountsByType(null)
        // The app's own accounts are always kept, others only when they hold contacts
        val accounts = allAccounts
            .filter { it.type == PreferenceStore2.keyPrefix || if (contactSettingsLazy.value.hasContactsPermission()) {
                var cursor = context.contentResolver.query(RawContactsQuery.rawContactsUri, RawContactsQuery.rawContactsProjection,
                    RawContacts.ACCOUNT_NAME + "=? AND " + RawContacts.ACCOUNT_TYPE + "=? AND " +
                            RawContacts.DELETED + "=0",
                    arrayOf(it.name, it.type),
                    null)

                // moveToFirst is true only if the query returned a row, and the limited URI keeps
                // that to at most one; a null cursor counts as no contacts.
                cursor?.use { cursor ->
                    cursor.moveToFirst()
                } ?: false
            } else
                false
        }

        // A mutable copy so the pseudo-account can be appended.
        var accountsWithContacts = ArrayList(accounts)

        val accountTypes = allAccounts.map { it.type }.toTypedArray()

        val whereClause =
            if (contactSettingsLazy.value.hasContactsPermission()) {
                val clause = StringBuilder(RawContacts.ACCOUNT_TYPE)
                clause.append(" not in (")

                // Build string for use as a "not in" set,
                // e.g. "account_type not in (?,?,?)"

                accountTypes.indices.forEach { i ->
                    if (i != 0) {
                        clause.append(",")
                    }
                    clause.append("?")
                }
                clause.append(")")

                val cursor = context.contentResolver.query(
                    RawContactsQuery.rawContactsUri,
                    RawContactsQuery.rawContactsProjection,
                    clause.toString(),
                    accountTypes, null)
                // True when the provider holds a raw contact whose account type matches none of
                // the device's account types.
                cursor?.use { c ->
                    c.moveToFirst()
                } ?: false
            } else
                false

        if (whereClause) {
            // There are contacts without an account
            val contactsWithNoAccounts = Account("" + context.getString(R.string.contacts_without_an_account), "" + context.getPackageName())
            // Named from a string resource with the package name as its type, the same pair
            // isContactsWithoutAccount tests for.
            accountsWithContacts.add(contactsWithNoAccounts)
        }

        // Reset the settings for what we're showing
        var shownAccounts = shownAccountKeys.toList()

        // The pseudo-account maps to a fixed key instead of its name and type, the same key
        // showContactsFromAllAccounts marks as shown.
        val accountPrefsValues = accountsWithContacts.map { account -> if (isContactsWithoutAccount(account)) "unknown_account\tunknown_account" else toPrefsValue(account) }

        // Each key goes to setAccountShownByKey with false, one read and write per key, so callers
        // that want accounts shown must set them again afterwards.
        for (accountToReset in shownAccounts + accountPrefsValues) {
            setAccountShownByKey(accountToReset, false)
        }

        accountsWithContacts
    }

    /**
     * Returns the app's own account with the given name, if there is one
     */
    fun findAccountByName(key: String?): Account? {
        // Only accounts of the app's own type match, so an account of another type with the same
        // name gives null.
        return accountManager.accountManager.accounts.firstOrNull { it.name == key && it.type == PreferenceStore2.keyPrefix }
    }

    private object RawContactsQuery {
        /**
         * The limit parameter asks the provider for at most one row, since each query only tests
         * whether any row exists.
         */
        val rawContactsUri = RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.LIMIT_PARAM_KEY, "1").build()
        val rawContactsProjection = arrayOf(RawContacts._ID)
    }

    /**
     * Get a preference key value for a specific device contacts account.
     */
    fun toPrefsValue(account: Account): String {
        // Tab-joined so parseAccountName and parseAccountType can split it back.
        return "${account.name}\t${account.type}"
    }

    /**
     * Returns true if this account type is the default one for this app.
     */
    fun isDefaultAccountType(type: String?): Boolean {
        return type == PreferenceStore2.keyPrefix
    }

    fun isContactsWithoutAccount(account: Account): Boolean {
        val nameEqual = context.getString(R.string.contacts_without_an_account) == account.name
        val typeEqual = context.packageName == account.type

        return nameEqual && typeEqual
    }

    /**
     * A null account throws on the !! before any comparison.
     */
    fun isShownAccount(account: Account?): Boolean =
        shownAccountKeys.any { it == toPrefsValue(account!!) }

    suspend fun showContactsFromAllAccounts() {
        // getAccountsWithContacts first removes these keys, so the marks set here rebuild the list
        // from the accounts that hold contacts.
        getAccountsWithContacts().forEach {
            if (isContactsWithoutAccount(it)) {
                PreferenceStore2.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.DisplayContactsWithoutAccount", true)
                setAccountShownByKey("unknown_account\tunknown_account", true)
            } else
                setAccountShown(it, true)
        }

        // Read after the loop so the broadcast carries the list as just rewritten.
        val shownAccounts = shownAccountKeys.toList()

        val intent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.SyncContactsFromNativeDb")
        intent.putExtra("AccountsToShowContactsFrom", shownAccounts.toTypedArray())
        context.sendBroadcast(intent)
    }

    fun setAccountShown(account: Account, shown: Boolean) {
        setAccountShownByKey(toPrefsValue(account), shown)
    }

    fun setAccountShownByKey(account: String, shown: Boolean) {
        // Get the list of accounts we're currently showing
        val shownAccounts = contactSettingsRepository.getShownAccounts()

        // Add or remove the current one
        val updatedAccounts: String

        updatedAccounts = if (shown) {
            LOG.warn("Add '${Hasher.hash(account)}' to list of accounts for which we want to display contacts")
            PrefsListUtils.addEntry(account, shownAccounts)
        } else {
            LOG.warn("Remove '${Hasher.hash(account)}' from list of accounts for which we want to display contacts")
            PrefsListUtils.remove(account, shownAccounts)
        }
        // Put back the updated that we now will display
        contactSettingsRepository.putString("ShowContactsAccounts", updatedAccounts, true)
    }
}
