/*
 * Turns the stored list of hidden accounts into per-account shown flags. Every account that has
 * contacts and is not in the hidden list is marked shown. Contacts without an account are shown
 * when that option is enabled or was never set. The migration flag is then cleared, and a
 * broadcast asks for a contacts sync from the native database, limited to the shown account keys.
 */
package max

import android.content.Intent
import com.cysadex.global.App
import org.koin.core.component.get

internal suspend fun ContactsRepository.migrateContactsToDisplay() {
    val accountPrefs = NullSeparatedStrings.split(
        PreferenceStore2.getString("com.cysadex.cp.New_Horizon_Communications_1216.HideContactsAccounts", "", false),
    ).toList()

    val accountsHelper = get<ContactsAccountsHelper>()
    val allAccounts = accountsHelper.getAccountsWithContacts()
    // An account stays only if its prefs value matches no entry in the hidden list exactly.
    val accountsToDisplay = allAccounts.filterNot { a -> accountPrefs.any { it == accountsHelper.toPrefsValue(a) } }

    for (a in accountsToDisplay) {
        accountsHelper.setAccountShown(a, true)
    }

    // If enable contacts without account is true in prefs, or there is no setting in
    // prefs, set contacts without account to be shown
    if (accountsHelper.shouldDisplayContactsWithoutAccount || !PreferenceStore2.hasKey("com.cysadex.cp.New_Horizon_Communications_1216.DisplayContactsWithoutAccount")) {
        // Writing true means the preference key exists from now on.
        PreferenceStore2.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.DisplayContactsWithoutAccount", true)
        accountsHelper.setAccountShownByKey("unknown_account\tunknown_account", true)
    }

    get<ContactsMigrationRepository>().setMigrationFlag("migrate_contacts_to_display", false)

    val intent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.SyncContactsFromNativeDb")
    // Read after the flags are set, so the keys include the accounts shown above.
    intent.putExtra("AccountsToShowContactsFrom", accountsHelper.shownAccountKeys)
    App.context.sendBroadcast(intent)
}
