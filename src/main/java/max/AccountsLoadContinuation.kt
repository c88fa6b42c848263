/*
 * Defers fetching the accounts that have contacts until the object is invoked.
 */
package max

class AccountsLoadContinuation(
    private val loader: ContactsAccountsLoader,
) {
    suspend operator fun invoke() = loader.accountsHelper.getAccountsWithContacts()
}
