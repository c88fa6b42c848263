package max

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.frontend.SplashScreenActivity
import com.cysadex.login.frontend.LoginActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Handles authentication using Android AccountManager, via a login screen.
 */
public class LoginAuthenticator(private val context: Context) : AbstractAccountAuthenticator(context), KoinComponent {

    private val accountManager: AccountHelper by inject()

    /**
     * Initialises the login screen for adding an account.
     *
     * @param response This is the instance of AccountAuthenticatorResponse the request came from, which is used to
     * report the result.
     * @param accountType The type of the account the user is trying to add.
     * @param authTokenType The type of authToken required.
     * @param requiredFeatures Not used by this authenticator.
     * @param options A Bundle used to pass any other information. Can be null.
     * @return A Bundle containing the intent to launch.
     */
    override fun addAccount(
        response: AccountAuthenticatorResponse,
        accountType: String,
        authTokenType: String?,
        requiredFeatures: Array<String>?,
        options: Bundle?
    ): Bundle {
        logger.info("addAccount ${Process.myUid()} type $accountType authTokenType $authTokenType")

        val serviceUrl = PreferenceStore2.getStringOrNull(
            "com.cysadex.cp.New_Horizon_Communications_1216.AccessUrl.default",
            false
        )
        val hasLoggedIn = PreferenceStore2.getBoolean(
            "com.cysadex.cp.New_Horizon_Communications_1216.HasLoggedIn",
            false
        )

        // Any existing account of the requested type diverts to the splash screen. Only an empty
        // array leads to the login screen.
        val accounts = this.accountManager.accountManager.getAccountsByType(accountType)
        var intent: Intent

        // If the user is trying to create another account (when we don't support it), just open the homescreen
        if (accounts.isNotEmpty()) {
            logger.warn("User trying to add multiple accounts")
            // No second account is created here. The caller receives an intent to the home screen
            // rather than an error bundle.
            intent = Intent(context, SplashScreenActivity::class.java)
        } else {
            val appConfig: BrandingUtils = get()

            intent = LoginActivity.createIntent(context, options)
            // REORDER_TO_FRONT brings an already running login activity in the task forward
            // instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }

        // The response travels inside the intent on both branches, so whichever screen opens can
        // report the outcome back to AccountManager.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        intent.putExtra(KEY_AUTHTOKEN_TYPE, authTokenType)
        val bundle = Bundle(1)
        // A bundle holding KEY_INTENT tells AccountManager to launch that screen instead of
        // treating the call as finished. Bundle(1) only sets the initial capacity for this single
        // entry.
        bundle.putParcelable(AccountManager.KEY_INTENT, intent)
        return bundle
    }

    override fun confirmCredentials(
        response: AccountAuthenticatorResponse,
        account: Account,
        options: Bundle?
    ): Bundle {
        CallToneLog.log(
            "Confirm credentials for account ",
            PiiRedactor.instance.accountToString(account),
            logger
        )

        val appConfig: BrandingUtils = get()

        val intent = LoginActivity.createIntent(context, options)
        // The account name is passed as the mailbox number so the login screen works on this
        // existing account.
        intent.putExtra("mailboxNumber", account.name)
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        val bundle = Bundle(1)
        bundle.putParcelable(AccountManager.KEY_INTENT, intent)
        return bundle
    }

    override fun editProperties(response: AccountAuthenticatorResponse, accountType: String): Bundle? {
        // Editing properties is not offered. AccountManager callers receive this exception instead
        // of a bundle.
        throw UnsupportedOperationException()
    }

    /**
     * Gets an authtoken for an account.
     *
     * @param response This is the instance of AccountAuthenticatorResponse the request came from, which is used to
     * report the result.
     * @param account The account for which to get a token
     * @param authTokenType The type of auth token required.
     * @param options Other options, can be null.
     * @return A Bundle containing the intent to launch the login screen.
     */
    override fun getAuthToken(
        response: AccountAuthenticatorResponse,
        account: Account,
        authTokenType: String,
        options: Bundle?
    ): Bundle {
        CallToneLog.log("getAuthToken for account ", PiiRedactor.instance.accountToString(account), logger)

        val cdapRepository: CdapRepository = get()
        cdapRepository.getStringOrNull("com.cysadex.cp.New_Horizon_Communications_1216.ServiceProviderID")
        val appConfig: BrandingUtils = get()

        val intent = LoginActivity.createIntent(context, options)
        intent.putExtra("mailboxNumber", account.name)
        intent.putExtra(KEY_AUTHTOKEN_TYPE, authTokenType)
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        val bundle = Bundle(1)
        bundle.putParcelable(AccountManager.KEY_INTENT, intent)
        return bundle
    }

    /**
     * Returns the label for the account type.
     *
     * @param authTokenType The account type.
     * @return Returns the brand's account type label
     */
    override fun getAuthTokenLabel(authTokenType: String): String {
        CallToneLog.log("getAuthTokenLabel for ", authTokenType, logger)
        val appConfig: BrandingUtils = get()
        // The label comes from a single brand string resource, so every authTokenType gets the
        // same text.
        return appConfig.resources.getString(R.string.BRAND_ACCOUNT_TYPE_LABEL)
    }

    override fun hasFeatures(
        response: AccountAuthenticatorResponse,
        account: Account,
        features: Array<out String>
    ): Bundle {
        val result = Bundle()
        // Every feature query is answered false, whatever features are listed.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false)
        return result
    }

    override fun updateCredentials(
        response: AccountAuthenticatorResponse,
        account: Account,
        authTokenType: String?,
        options: Bundle?
    ): Bundle? {
        CallToneLog.log("updateCredentials for ", PiiRedactor.instance.accountToString(account), logger)
        // Unlike confirmCredentials and getAuthToken, no REORDER_TO_FRONT flag is added before
        // this intent is returned.
        val intent = LoginActivity.createIntent(context, options)
        intent.putExtra("mailboxNumber", account.name)
        intent.putExtra(KEY_AUTHTOKEN_TYPE, authTokenType)
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        val bundle = Bundle(1)
        bundle.putParcelable(AccountManager.KEY_INTENT, intent)
        return bundle
    }

    companion object {
        /** The extra naming the auth token type that the login screen is asked for. */
        const val KEY_AUTHTOKEN_TYPE = "authtokenType"
        var instance: LoginAuthenticator? = null
        val logger = AppLog2(LoginAuthenticator::class.java)

        /** The one authenticator, made with the given context on first use. */
        fun getInstance(context: Context): LoginAuthenticator =
            instance ?: LoginAuthenticator(context).also { instance = it }
    }
}
