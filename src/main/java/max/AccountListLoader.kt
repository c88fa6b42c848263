package max

import android.accounts.Account
import android.content.Context
import androidx.loader.content.AsyncTaskLoader
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Loads the device accounts that the contacts settings screen lists: the app's own accounts and
 * the others that hold contacts (ContactsAccountsHelper.getAccountsWithContacts), on the loader's
 * background thread. The last result is kept and delivered again when the loader restarts.
 */
class AccountListLoader(context: Context) : AsyncTaskLoader<List<Account>>(context), KoinComponent {
    private var accounts: List<Account>? = null

    override fun loadInBackground(): List<Account> =
        runBlocking { get<ContactsAccountsHelper>().getAccountsWithContacts() }

    override fun deliverResult(data: List<Account>?) {
        accounts = data
        if (isStarted) super.deliverResult(data)
    }

    override fun onStartLoading() {
        accounts?.let { deliverResult(it) }
        if (takeContentChanged() || accounts == null) forceLoad()
    }

    override fun onStopLoading() {
        cancelLoad()
    }

    override fun onReset() {
        onStopLoading()
        accounts = null
    }
}
