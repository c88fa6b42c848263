/*
 * Shows a settings screen that lists device accounts as rows, each with a label, a subtitle, an
 * icon and a checkbox for whether that account's contacts are shown. An account loader supplies
 * the list. onLoadFinished sorts it with AccountComparator, rebuilds the rows from
 * accountSettings, and swaps the spinner for the content. The loader is started in onCreate and
 * restarted in onStart and whenever the screen becomes visible. When the bound service connects,
 * the only-show-contacts-with-numbers row is filled from the service's mailbox values.
 * broadcastAccountChanges compares the current shown account keys with the snapshot taken in
 * onCreate and broadcasts the differences.
 */
package max

import android.accounts.Account
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.cysadex.common.frontend.TextAndCheckboxView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ContactsSettingsFragment : BoundServiceFragment(), LoaderManager.LoaderCallbacks<List<Account>> {
    private val preferences by inject<ContactSettingsRepository>()
    val accountSettings by inject<ContactsAccountsHelper>()
    private val accountManager by inject<AccountHelper>()
    /**
     * Baseline of shown account keys, captured once in onCreate, which broadcastAccountChanges
     * compares against.
     */
    private lateinit var oldShownAccounts: List<String>
    lateinit var permissionsHelper: PermissionRequester
    private lateinit var contentView: View
    lateinit var permissionRequestLauncher: ActivityResultLauncher<Array<String>>

    // Accounts shown in the list, sorted for display.
    private var accountsList: ArrayList<Account>? = ArrayList()

    /**
     * Scans the authenticator types for one whose type equals the account type and reads that
     * authenticator's label from its own package. It returns the other-contacts string when no
     * type matches or the label lookup gives null. Only the first matching authenticator is used.
     */
    fun getAccountLabel(account: Account): String {
        var name = getString(R.string.other_contacts)
        val desc = accountManager.accountManager.authenticatorTypes
        for (authenticator in desc) {
            if (authenticator.type == account.type) {
                val browserLabel = getHostActivity().packageManager.getText(authenticator.packageName, authenticator.labelId, null)
                if (browserLabel != null) {
                    name = browserLabel.toString()
                }
                break
            }
        }
        return name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Loader id 0 is the same id restarted in onStart and onVisibilityChanged, so all three
        // calls act on one account loader.
        loaderManager.initLoader(0, null, this)

        permissionsHelper = get { parametersOf(getHostActivity(), this) }
        // toList makes a separate list, so later changes to the shown keys leave this baseline as
        // it was when the screen was created.
        oldShownAccounts = accountSettings.shownAccountKeys.toList()

        // registerForActivityResult has to be called before the fragment is started, which is why
        // the launcher is set up here in onCreate.
        permissionRequestLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), PermissionsResultCallback(this))
    }

    // -------------------------------------------------------------------------------------------
    //                                     Loader callbacks
    // -------------------------------------------------------------------------------------------

    override fun onCreateLoader(loaderId: Int, args: Bundle?): Loader<List<Account>> {
        LOG.info("onCreateLoader $loaderId")
        // The id and args are not used; each call builds a new AccountListLoader over the host
        // activity.
        return AccountListLoader(getHostActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        contentView = inflater.inflate(R.layout.contacts_settings, container, false)
        return contentView
    }

    override fun onLoadFinished(loader: Loader<List<Account>>, data: List<Account>) {
        LOG.info("onLoadFinished ${loader.id} size ${data.size}")
        // Copies the loaded data into a new list, so sorting it leaves the loader's own list
        // unchanged.
        accountsList = ArrayList(data)
        accountsList!!.sortWith(AccountComparator())

        if (accountsList == null) {
            LOG.info("No accounts loaded - show loading spinner")
            requireView().findViewById<View>(R.id.contacts_settings_spinner).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.contacts_settings_content).visibility = View.GONE
        }
        else {
            LOG.info("Account loaded - show content")

            // Clear all list items.
            requireView().findViewById<LinearLayout>(R.id.accountsListView).removeAllViews()

            // Account name reported by the service, if it is connected.
            val selectedName = appService?.accountName

            // Add a row for each available account.
            for (account: Account in accountsList!!) {
                // The subtitle is the raw account name. When the NoPhoneService flag is set and
                // the account type equals keyPrefix, a name that fails NameValidator is replaced
                // by an empty subtitle.
                var number: String? = account.name
                if (
                    PreferenceStore2.getBoolean(
                        "com.cysadex.cp.New_Horizon_Communications_1216.NoPhoneService",
                        false
                    ) &&
                    account.type ==
                    PreferenceStore2.keyPrefix
                ) {
                    if (!NameValidator.isValid(number)) {
                        number = ""
                    }
                }
                val contactsAccountView = TextAndCheckboxView(
                    getHostActivity(),
                    getAccountLabel(account),
                    number!!,
                    getAccountIcon(account),
                    false)
                // On first load, mark the account as shown when the service's account is of the
                // default type; otherwise the account keeps its existing setting.
                if (preferences.getBoolean(
                        "FirstTimeContactsToDisplay",
                        true
                    )
                    && accountSettings.isDefaultAccountType(
                        selectedName
                    )) {
                    // Depends on the service's account name, so a first load that runs before the
                    // service connects sees a null selectedName passed to isDefaultAccountType.
                    accountSettings.setAccountShown(account, true)
                }
                // The contacts-without-account entry takes its checkbox state from its own display
                // setting instead of the per-account shown state.
                val checked = if (accountSettings.isContactsWithoutAccount(account)) {
                    accountSettings.shouldDisplayContactsWithoutAccount
                } else {
                    accountSettings.isShownAccount(account)
                }
                contactsAccountView.setChecked(checked)

                // Each row gets its own listener bound to its account, so a click toggles that
                // account only.
                contactsAccountView.setOnClickListener(ContactClickListener(this, account))

                requireView().findViewById<LinearLayout>(R.id.accountsListView).addView(contactsAccountView)
            }

            // Without contacts permission, an extra row is appended whose click goes to
            // SettingsClickListener with code 1. Code 0 is the numbers-only row set up in
            // onServiceConnected.
            if (!permissionsHelper.hasContactsPermission()) {
                val contactsAccountView = TextAndCheckboxView(
                    getHostActivity(),
                    getString(R.string.other_accounts_title),
                    getString(R.string.other_accounts_subtitle),
                    getAccountIcon(null),
                    false
                )
                contactsAccountView.setOnClickListener(SettingsClickListener(this, 1))
                requireView().findViewById<LinearLayout>(R.id.accountsListView).addView(contactsAccountView)
                requireView().findViewById<View>(R.id.contacts_settings_spinner).visibility = View.GONE
                requireView().findViewById<View>(R.id.contacts_settings_content).visibility = View.VISIBLE
            }

            // Cleared after the rows are built, so the first-time marking above applies on the
            // first load only; later reloads keep the stored per-account settings.
            preferences.putBoolean(
                "FirstTimeContactsToDisplay",
                false
            )

            requireView().findViewById<View>(R.id.contacts_settings_spinner).visibility = View.GONE
            requireView().findViewById<View>(R.id.contacts_settings_content).visibility = View.VISIBLE

        }
    }

    override fun onLoaderReset(loader: Loader<List<Account>>) {
        LOG.info("onLoaderReset ${loader.id}")
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        super.onServiceConnected(name, binder)
        // Needs both a connected service and an inflated view. If the service connects before
        // onCreateView has run, this method leaves the row untouched.
        if ((appService != null) && this::contentView.isInitialized) {
            // Initialise the Only show contacts with numbers setting
            LOG.info("Initialize the only show contacts with numbers setting")
            val view = contentView.findViewById<TextAndCheckboxView>(R.id.only_show_contacts_with_numbers)
            view.setChecked(
                ContentValuesHelper.getBooleanValue(
                    appService!!.mailboxValues!!,
                    "only_show_contacts_with_numbers",
                    false
                )
            )
            view.visibility = View.VISIBLE
            // The listener sits on the inner clickable area rather than on the whole row view.
            view.findViewById<RelativeLayout>(R.id.checkbox_clickable_area).setOnClickListener(
                SettingsClickListener(
                    this,
                    0
                )
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Reloads the accounts each time the fragment starts, so accounts added or removed while
        // it was stopped appear in the list.
        loaderManager.restartLoader(0, null, this)
    }

    fun onVisibilityChanged(visible: Boolean) {
        // Reload the accounts whenever this becomes visible.
        if (visible) {
            loaderManager.restartLoader(0, null, this)
        }
    }

    /**
     * Picks the app launcher icon for the keyPrefix account type; otherwise it uses the icon of
     * the authenticator whose type matches. A null account matches no authenticator type and falls
     * through to the generic icon.
     */
    fun getAccountIcon(account: Account?): Drawable {
        var img: Drawable? = null
        if (account != null && PreferenceStore2.keyPrefix == account.type) {
            // Use the app's launcher icon for its own account type rather than the authenticator's one.
            img = ContextCompat.getDrawable(requireContext(), R.mipmap.ic_launcher)
        }

        if (img == null) {
            val desc = accountManager.accountManager.authenticatorTypes
            for (authenticator in desc) {
                if (authenticator.type == account?.type) {
                    img = getHostActivity().packageManager.getDrawable(authenticator.packageName, authenticator.iconId, null)
                    break
                }
            }
        }
        // The converted size is used as both width and height, so every icon is scaled to the same
        // square, whatever its source size.
        val bitmap = TypefaceHelper.dpToPx(40, requireContext())
        // Falls back to the account_other drawable when neither the launcher icon nor an
        // authenticator icon was found.
        val iconBitmap = img?.toBitmap() ?: ContextCompat.getDrawable(requireContext(), R.drawable.account_other)?.toBitmap()
        val bitmapResized = Bitmap.createScaledBitmap(iconBitmap!!, bitmap, bitmap, true)
        return BitmapDrawable(resources, bitmapResized)
    }

    inner class AccountComparator : Comparator<Account> {
        /**
         * Labels equal to the host package name sort first, and the contacts-without-account entry
         * sorts after the others. The remaining accounts are ordered by label, ignoring case; for
         * example "gmail" sorts before "Work".
         */
        override fun compare(account1: Account, account2: Account): Int {
            val name1 = getAccountLabel(account1)
            val name2 = getAccountLabel(account2)
            val send =
              if (getHostActivity().packageName == name1 && getHostActivity().packageName == name2) {
                0
            } else if (getHostActivity().packageName == name1) {
                -1
            } else if (getHostActivity().packageName == name2 ||
                accountSettings.isContactsWithoutAccount(account1)) {
                1
            } else if (accountSettings.isContactsWithoutAccount(account2)) {
                -1
            } else {
                name1.compareTo(name2, ignoreCase = true)
            }
            return send
        }
    }

    /**
     * Broadcasts which accounts to show and to delete contacts from, compared to the accounts
     * that were shown when this screen was created.
     */
    fun broadcastAccountChanges(): Boolean {
        val newShownAccounts = accountSettings.shownAccountKeys.toList()
        // List subtraction gives the two sets of changes. For example, old [a, b] and new [b, c]
        // give delete [a] and show [c], while unchanged keys appear in neither list.
        val accountsToDelete = oldShownAccounts - newShownAccounts
        val accountsToShow = newShownAccounts - oldShownAccounts
        // The two changed key lists go out as string-array extras in one broadcast; receiving it
        // is left to whatever listens for this action.
        val intent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.SyncContactsFromNativeDb")
        intent.putExtra("AccountsToDeleteContactsFrom", accountsToDelete.toTypedArray())
        intent.putExtra("AccountsToShowContactsFrom", accountsToShow.toTypedArray())
        requireContext().sendBroadcast(intent)
        return false
    }

    companion object {
        @JvmField val LOG = AppLog2(ContactsSettingsFragment::class.java)
    }
}
