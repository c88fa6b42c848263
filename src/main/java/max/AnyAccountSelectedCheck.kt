/*
 * Reports whether any selected account key belongs to a non-default account type. Keys come from
 * accounts that have contacts, with the no-account case mapped to a fixed key, plus the stored
 * shown-account keys. Duplicates do no harm, since only emptiness is checked.
 */
package max

import android.accounts.Account

class AnyAccountSelectedCheck(
    private val accountsHelper: ContactsAccountsHelper
) {
    suspend operator fun invoke(): Boolean {
        val contactsWithAccount = accountsHelper.getAccountsWithContacts()
        val selectedKeys = contactsWithAccount
            .map { account ->
                if (accountsHelper.isContactsWithoutAccount(account)) {
                    "unknown_account\tunknown_account"
                } else {
                    accountsHelper.toPrefsValue(account)
                }
            } + accountsHelper.shownAccountKeys.toList()
        val nonDefaultKeys = selectedKeys.filter {
            !accountsHelper.isDefaultAccountType(accountsHelper.parseAccountType(it))
        }
        return nonDefaultKeys.isNotEmpty()
    }
}
