/*
 * Runs the screens shown before login. It collects deep-link CDAP ID, subscriber number and
 * password from intent extras, a URI or storage. It binds to AppService, and once connected,
 * routeNextScreen picks the next screen from meeting, mailbox, signup, terms and reauth state.
 * onCreate reads extras and registers the logged-in receiver. bindAppService binds, or routes at
 * once if already bound. onServiceConnected stores the account and database interfaces and then
 * routes. The add-account and confirm-credentials requests report back through run(). The
 * deep-link fields are shared state and are forwarded to later screens under the DYNAMIC_LINK_*
 * keys, only when cdapId is non-null.
 */
package com.cysadex.login.frontend

import max.PiiRedactor
import android.accounts.Account
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.provider.BaseColumns
import android.view.Menu
import android.view.MenuItem
import com.cysadex.analytics.Analytics as AnalyticsProperties
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.global.frontend.LandingPageActivity
import com.cysadex.global.frontend.MainTab
import com.cysadex.global.frontend.SplashScreenActivity
import com.cysadex.qrscanner.frontend.ScannerActivity
import com.cysadex.settings.frontend.AboutActivity
import max.AccountHelper
import max.ActionReceiverBase
import max.AnalyticsTracker
import max.BrandingUtils
import max.AppContextWrapper
import max.BaseActivity
import max.CdapRepository
import max.CdapResult
import max.CdapSessionManager
import max.ServiceProviderSelectionActivity
import max.CosSettings
import max.EncryptedPreferences
import max.EulaPreferences
import org.koin.core.component.KoinComponent
import max.LastActivityTracker
import max.AppLog2 as Logger
import max.MailboxAccountManager
import max.MeetingLinkHandler
import max.MeetingRequest
import max.MeetingServiceBinder
import max.AccountService
import max.PasswordExpiryNotifier
import com.cysadex.login.frontend.StartupRouter as PostLoginHandler
import max.PpsStore
import max.PreferenceStore2
import max.UpService
import kotlinx.coroutines.cancel
import org.koin.core.component.get
import org.koin.core.component.inject
import java.io.IOException

/**
 * Base class for the activities shown before login. Handles deep link data, CDAP results and
 * routing the user to the next screen.
 */
abstract class LoginFlowActivity(private val startupStage: StartupStage) : BaseActivity(), AccountManagerCallback<Bundle> {

    /**
     * Each subclass passes its stage to the constructor. Only SPLASHSCREEN is tested here: it sets
     * the IsFirstActivity extra, allows the landing-page route, is handed to MeetingLinkHandler,
     * and makes routeNextScreen finish the activity.
     */
    enum class StartupStage {
        SPLASHSCREEN,
        LANDING_PAGE,
        CHOOSE_PROVIDER,
        POST_CDAP,
        FIND_LOGIN_DETAILS,
        QR_SCANNER
    }

    /**
     * Injected lazily through Koin. None of these is resolved until first use.
     */
    private val accountManager: AccountHelper by inject()
    /**
     * The JvmName renames the delegated property's JVM getter so it does not share a signature
     * with the explicit getCdapManager() below; the same applies to preferences and eulaStore.
     */
    @get:JvmName("cdapManagerProperty")
    private val cdapManager: BrandingUtils by inject()
    @get:JvmName("preferencesProperty")
    private val preferences: CdapRepository by inject()
    @get:JvmName("eulaStoreProperty")
    private val eulaStore: EulaPreferences by inject()
    private val secureStore: EncryptedPreferences by inject()

    /**
     * Filled in onServiceConnected. routeNextScreen treats a non-null accountInterface as the sign
     * that the service is connected, and then uses databaseInterface with !!.
     */
    private var accountInterface: AccountService? = null
    private var databaseInterface: AppContextWrapper? = null

    /**
     * Holds bindService's return value. While true, bindAppService routes directly instead of
     * binding again, and unbindAppService unbinds only when it is set.
     */
    private var serviceBound: Boolean = false
    private var appServiceBinder: MeetingServiceBinder? = null

    /**
     * Deep-link values come from onCreate extras, from recordDeepLink, or from storage in the CDAP
     * receiver. A non-null cdapId is the only test used before copying all three into bundles.
     */
    private var cdapId: String? = null
    private var subscriberNumber: String? = null
    private var password: String? = null

    /**
     * Passed to StartupRouter.launchFirstActivity on both the already-logged-in path and the
     * post-AccountManager path.
     */
    var loginLauncher: MainTab? = null

    /** Set when the user backed out of the login screen (the login request was cancelled). */
    var returnedOnBack = false

    /**
     * run() calls this with true when the user cancels the AccountManager request, and with false
     * on authenticator or I/O errors. Subclasses may override it to react.
     */
    open fun reportLoginFailure(cancelled: Boolean) {
        LOG.info("Login " + if (cancelled) "cancelled" else "failed")
    }

    /**
     * Its scope is cancelled in onDestroy, so work launched on it stops with the activity.
     */
    private val coroutineScope: UpService by inject()

    // Finishes this activity once a login has completed.
    private val loggedInReceiver = object : ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.LOGGED_IN") {
        // Takes the same success path as a completed AccountManager request:
        // StartupRouter.onLoggedIn followed by finish().
        override fun onReceive(context: Context, intent: Intent) {
            LOG.info("Successful log in")
            onLoginSuccess()
        }
    }

    /**
     * Receiver that is triggered after we have retrieved the login settings from the CDAP server.
     */
    private val cdapResultReceiver =
        object : ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.CdapRequestComplete") {
            override fun onReceive(context: Context, intent: Intent) {
                // The enum is indexed by the int extra. A missing extra falls back to ordinal 7,
                // which lands in the 3–7 branch and sends the user to provider selection.
                val result = CdapResult.values()[intent.getIntExtra("CdapResult", 7)]
                LOG.info("Received CDAP result: $result")

                // Hide the progress dialog.
                removeDialog(DIALOG_PROGRESS)
                // Values stored before the CDAP request are read back into the fields and then
                // deleted. They are consumed once, so a later result cannot pick up stale link
                // data.
                if (this@LoginFlowActivity is FindLoginDetailsActivity) {
                    // Take back the deep link details stored for the CDAP request, and clear them
                    // from storage.
                    val prefs = PreferenceStore2.INSTANCE
                    cdapId = PreferenceStore2.getStringOrNull("com.cysadex.cp.New_Horizon_Communications_1216.dynamicCdapId", false)

                    subscriberNumber = PreferenceStore2.getStringOrNull("com.cysadex.cp.New_Horizon_Communications_1216.dynamicSubscriber", true)
                    password = secureStore.getValue("com.cysadex.cp.New_Horizon_Communications_1216.dynamicPassword")
                    PreferenceStore2.remove("com.cysadex.cp.New_Horizon_Communications_1216.dynamicCdapId", false)
                    PreferenceStore2.remove("com.cysadex.cp.New_Horizon_Communications_1216.dynamicSubscriber", true)
                    secureStore.removeValue("com.cysadex.cp.New_Horizon_Communications_1216.dynamicPassword")
                }

                // Branches on the ordinal, not on named constants. Ordinal 0 only logs; 1
                // completes CDAP login and starts routing; 2 shows a network error on the scanner;
                // 3–7 return the user to provider selection; any other ordinal does nothing.
                when (result.ordinal) {
                    0 -> LOG.info("CDAP retrieval successful")
                    1 -> {
                        CdapSessionManager.getInstance().onCdapLogin(this@LoginFlowActivity)
                        recordServiceProvider("True")
                        // Routing continues asynchronously: either onServiceConnected or an
                        // existing binding calls routeNextScreen.
                        bindAppService()
                        (this@LoginFlowActivity as? ScannerActivity)?.finish()
                        LOG.info("CDAP retrieval successful")
                    }
                    2 -> {
                        // Could not reach CDAP.
                        LOG.info("Cannot resolve host")
                        (this@LoginFlowActivity as? ScannerActivity)?.showNoNetworkError()
                    }
                    3, 4, 5, 6, 7 -> {
                        // Logs the failure to analytics before redirecting.
                        recordServiceProvider("False")

                        // Could not process login. Go back to the entry of service provider number.
                        LOG.info("CDAP retrieval was not successful, reason: ${result.name} CDAP ID = ${PiiRedactor.instance.redact(cdapId)}, taking user to CDAP selection screen")
                        LOG.info("Failed fetching branding for service provider ID received from dynamic link")
                        // Goes through launchActivity so the IsFirstActivity extra reflects
                        // whether the splash screen started it.
                        val intent = Intent(this@LoginFlowActivity, ServiceProviderSelectionActivity::class.java)
                        launchActivity(intent)
                    }
                    else -> {
                    }
                }
            }
        }

    /*
      Service Connection for the AppService. We need this to talk to AccountInterface and launch the
      right screen etc.
     */
    private val appServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            LOG.info("onServiceConnected: $className, $binder")

            // Uses a safe cast. If the binder is another type, the interfaces keep their previous
            // values, and while accountInterface is null routeNextScreen returns immediately.
            appServiceBinder = binder as? MeetingServiceBinder
            appServiceBinder?.let {
                accountInterface = it.accountInterface()
                databaseInterface = it.databaseInterface()
            }

            LOG.info("with accountInterface: $accountInterface")

            // Routing can only happen after this point, because it needs both interfaces taken
            // from the binder.
            routeNextScreen()
        }

        override fun onServiceDisconnected(className: ComponentName) {
            LOG.info("onServiceDisconnected: $className")
            // serviceBound stays true. A later bindAppService therefore calls routeNextScreen,
            // which returns early until the service reconnects.
            accountInterface = null
            appServiceBinder = null
        }
    }

    /**
     * Registers for log in events and picks up any deep link data passed in the intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate, and unregistered in onDestroy, so a login broadcast is
        // caught for the activity's whole lifetime.
        loggedInReceiver.register()

        // Check for deep link data
        if (intent.hasExtra("DYNAMIC_LINK_ANDROID_ID_KEY")) {
            cdapId = intent.getStringExtra("DYNAMIC_LINK_ANDROID_ID_KEY")
            subscriberNumber = intent.getStringExtra("DYNAMIC_LINK_SUBSCRIBER_KEY")
            password = intent.getStringExtra("DYNAMIC_LINK_PASSWORD_KEY")
        }

        super.onCreate(savedInstanceState)
    }

    /**
     * Create a dialog to be shown while the app fetches the CDAP login settings.
     *
     * @param  id Code indicating which dialog to create
     */
    override fun onCreateDialog(id: Int): Dialog = when (id) {
        // Not cancellable, so it stays up until the CDAP result receiver removes it.
        DIALOG_PROGRESS -> ProgressDialog(this).apply {
            setMessage(getString(R.string.please_wait))
            setCancelable(false)
        }
        else -> super.onCreateDialog(id)
    }

    /**
     * Make a menu with the available options.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present
        val inflater = menuInflater
        // Only the About item is handled in onOptionsItemSelected; other items go to super.
        inflater.inflate(R.menu.prelogin_menu, menu)
        return true
    }

    /**
     * Cleans up.
     */
    override fun onDestroy() {
        // Order: stop login broadcasts, cancel the shared coroutine scope, run the base teardown,
        // then release the AppService binding.
        loggedInReceiver.unregister()
        coroutineScope.scope.cancel()

        super.onDestroy()

        unbindAppService()
    }

    /**
     * Selects the item the user has chosen. It only allows access to the About dialog.
     *
     * @param  item  The MenuItem that the user has clicked on.
     *
     * @return true if the item is handled here, otherwise it passes it up to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.prelogin_menu_about -> {
            LOG.logUserAction("Clicked 'About' menu item")
            startActivity(Intent(this, AboutActivity::class.java))
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Called when the activity becomes visible.
     */
    override fun onStart() {
        // Listen for results from the asynchronous CDAP request.
        if (this is FindLoginDetailsActivity) {
            // Only FindLoginDetailsActivity listens for CDAP results. onStop unregisters for every
            // subclass.
            cdapResultReceiver.register()
        }

        // The splash screen is excluded, so the tracker names the last screen the user actually
        // saw. routeNextScreen uses it to detect a return from FindLoginDetailsActivity.
        if (this !is SplashScreenActivity) {
            // Record which activity the user has last been on
            LastActivityTracker.lastActivityName = javaClass.name
        }
        super.onStart()
    }

    /**
     * Stops listening for CDAP results.
     */
    override fun onStop() {
        cdapResultReceiver.unregister()
        super.onStop()
    }

    /*
      AccountManager callback, called when an add account or confirm credentials request completes.
     */
    override fun run(response: AccountManagerFuture<Bundle>) {
        try {
            // Reading result rethrows the request's failure, which the catch blocks below map to
            // reportLoginFailure. On success the first post-login screen opens without extras or
            // data, and then this activity finishes.
            val bundle = response.result
            LOG.info("AccountManager has returned for $this with result ${PiiRedactor.instance.redactBundle(bundle)}")

            get<PostLoginHandler>().launchFirstActivity(this, loginLauncher, null, null)
            onLoginSuccess()
        } catch (e: OperationCanceledException) {
            // This one might be expected if a user cancels the login
            LOG.info("User cancelled login, exiting")
            // Set only on cancellation, so callers can tell a back-out from a failed login.
            returnedOnBack = true
            reportLoginFailure(true)
        } catch (e: AuthenticatorException) {
            LOG.info("Failed to login, exiting: $e")
            reportLoginFailure(false)
        } catch (e: IOException) {
            LOG.info("IOException, exiting: $e")
            reportLoginFailure(false)
        }
    }

    fun onLoginSuccess() {
        LOG.info("Login success")

        // Shared by the logged-in broadcast and the AccountManager callback. Either way the router
        // is told first, and then the activity closes.
        get<PostLoginHandler>().onLoggedIn(this)
        finish()
    }

    /** Launch [Intent], marking whether it is started from the splash screen */
    fun launchActivity(intent: Intent) {
        LOG.info("Launch activity: $intent")
        // True only when the caller is the splash screen. For example, FindLoginDetailsActivity
        // launching provider selection sends false.
        val isFirstActivity = startupStage == StartupStage.SPLASHSCREEN
        startActivity(intent.putExtra("IsFirstActivity", isFirstActivity))
    }

    fun bindAppService() {
        // An existing binding means onServiceConnected has fired or will fire, so this routes now
        // rather than binding twice.
        if (serviceBound) {
            routeNextScreen()
        } else {
            LOG.info("Bind to AppService")
            // If bindService returns false, serviceBound stays false, and the next call tries to
            // bind again.
            serviceBound = bindService(Intent(this, AppService::class.java),
                    appServiceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Records the CDAP ID, subscriber number and password passed in a deep link.
     */
    fun recordDeepLink(uri: Uri) {
        // Names are matched case-insensitively, and a later match overwrites an earlier one.
        // Parameters with other names are ignored.
        uri.queryParameterNames.forEach { parameter ->
            if ("android_id".equals(parameter, ignoreCase = true)) {
                cdapId = uri.getQueryParameter(parameter)
                LOG.info("Deep link CDAP ID = ${PiiRedactor.instance.redact(cdapId)}")
            } else if ("subscriber".equals(parameter, ignoreCase = true)) {
                subscriberNumber = uri.getQueryParameter(parameter)
                LOG.info("Deep link subscriber number = ${PiiRedactor.instance.redact(subscriberNumber)}")
            } else if ("password".equals(parameter, ignoreCase = true)) {
                password = uri.getQueryParameter(parameter)
            }
        }

        if (!cdapId.isNullOrEmpty()) {
            // The eight-character "cdapdev_" prefix is stripped, and the dev flag is stored. For
            // example, "cdapdev_abc" gives indexOf 0, substring(8) gives "abc", and UseDevCdap
            // becomes true. Any other non-empty ID sets it to false.
            if (cdapId!!.startsWith("cdapdev_")) {
                cdapId = cdapId!!.substring(cdapId!!.indexOf("cdapdev_") + 8)
                preferences.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.UseDevCdap", true)
            } else {
                preferences.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.UseDevCdap", false)
            }

            // An already stored provider is reported to analytics as not needing CDAP
            // identification.
            if (preferences.sharedPreferences().contains("com.cysadex.cp.New_Horizon_Communications_1216.ServiceProviderID")) {
                recordServiceProvider("Not required")
            }
        }
    }

    fun getCdapManager(): BrandingUtils = cdapManager

    /**
     * Returns an empty bundle when no CDAP ID was recorded. Otherwise all three keys are put, with
     * subscriber and password possibly null.
     */
    fun buildDynamicLinkBundle() : Bundle {
        var bundle = Bundle()

        if (cdapId == null) {
            return bundle
        } else {
            bundle.putString("DYNAMIC_LINK_ANDROID_ID_KEY", cdapId)
            bundle.putString("DYNAMIC_LINK_SUBSCRIBER_KEY", subscriberNumber)
            bundle.putString("DYNAMIC_LINK_PASSWORD_KEY", password)

            return bundle
        }
    }

    fun getPreferences(): CdapRepository = preferences

    fun getEulaStore(): EulaPreferences = eulaStore

    fun routeNextScreen() {
        // Nothing can be decided until the service interfaces exist. onServiceConnected calls back
        // in here.
        if (accountInterface == null) {
            // Nothing to do until the AppService is bound; binding calls back in here
            return
        }

        // Get the current mailbox
        var currentMailbox: Long? = null

        // The cursor is closed by use. The result is the _ID of its first row, or null when the
        // cursor is null or empty.
        databaseInterface!!.getDialer().run {
            currentMailbox = mailboxProvider!!.queryLatestMailbox()?.use { c ->
                if (c.moveToFirst()) {
                    c.getLong(c.getColumnIndexOrThrow(BaseColumns._ID))
                } else {
                    null
                }
            }

            // If there was no current mailbox then there should be no accounts either
            if (currentMailbox == null) {
                // With no mailbox, every account of the keyPrefix type is removed, so a leftover
                // account cannot look like a logged-in user.
                this.accountManager.getAccountsByType(PreferenceStore2.keyPrefix).forEach {
                    MailboxAccountManager.log.info("Remove account ${PiiRedactor.instance.accountToString(it)}")
                    this.accountManager.removeAccount(it)
                }
            }
        }

        // -1 is the no-mailbox sentinel tested by haveCurrentMailbox and again before launching
        // the mailbox.
        val currentMailboxId = currentMailbox ?: -1L

        val haveCurrentMailbox = currentMailboxId != -1L
        LOG.info((if (haveCurrentMailbox) "Has " else "Doesn't have ") +
                "current mailbox ${if (haveCurrentMailbox) currentMailboxId else ""}")

        // When HasLoggedIn has never been written, it defaults to whether a mailbox exists. The
        // result is only logged.
        val haveStoredServiceProvider =
            PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.HasLoggedIn", haveCurrentMailbox) &&
                preferences.sharedPreferences().contains("com.cysadex.cp.New_Horizon_Communications_1216.ServiceProviderID")
        LOG.info((if (haveStoredServiceProvider) "Found" else "No") + " stored service provider")
        LOG.info("Not using CDAP")

        val meetingsEnabled = getCdapManager().isMeetingsEnabled()

        val handlingMeetingUrl = MeetingRequest.fromIntent(intent) != null
        val alreadyHaveMailbox = haveCurrentMailbox && !shouldForceReauth()

        // True when the user was last on FindLoginDetailsActivity. That stops the splash screen
        // from sending them back to the landing page.
        val userLeftThisActivity =
            LastActivityTracker.lastActivityName == FindLoginDetailsActivity::class.java.getName()

        // Whether the user has been handed to a screen that carries on from this one
        var userHandledCorrectly = false

        // Branches are tried in order: meeting link, then landing page, then signup, then terms,
        // then mailbox handling. Only the meeting-link branch sets userHandledCorrectly, which
        // keeps a splash screen open.
        if (meetingsEnabled && appServiceBinder!!.meetingInterface() != null && handlingMeetingUrl) {
            LOG.info("Handle meeting URL")
            MeetingLinkHandler.handleMeetingLink(
                this,
                intent,
                appServiceBinder!!.meetingInterface()!!,
                accountInterface!!,
                alreadyHaveMailbox,
                startupStage == StartupStage.SPLASHSCREEN
            )
            userHandledCorrectly = true
        } else if (meetingsEnabled && (!haveCurrentMailbox || shouldForceReauth()) &&
            startupStage == StartupStage.SPLASHSCREEN && !userLeftThisActivity) {
            LOG.info("Need to select action - login or join meeting")
            val intent = Intent(this, LandingPageActivity::class.java)
            val bundle = Bundle()

            // Builds the same content as buildDynamicLinkBundle, with all three keys only when a
            // CDAP ID exists.
            if (cdapId != null) {
                bundle.putString("DYNAMIC_LINK_ANDROID_ID_KEY", cdapId)
                bundle.putString("DYNAMIC_LINK_SUBSCRIBER_KEY", subscriberNumber)
                bundle.putString("DYNAMIC_LINK_PASSWORD_KEY", password)
            }

            intent.putExtras(bundle)
            launchActivity(intent)
        } else {
            // See whether signup or the terms still need to be shown
            val signupPreferences = IncomingOutgoingSignupActivity.get<EulaPreferences>()
            // An unset Signup flag falls back to the PrefsEULA flag, which falls back to false.
            // The signup screen is shown unless one of them is true.
            val incomingOutgoingSignup = signupPreferences.getBoolean(
                "com.cysadex.cp.New_Horizon_Communications_1216.Signup",
                signupPreferences.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.PrefsEULA", false))

            if (!incomingOutgoingSignup) {
                LOG.info("Need incoming/outgoing signup")
                val intent = Intent(this, IncomingOutgoingSignupActivity::class.java)
                intent.putExtras(buildDynamicLinkBundle())
                // CLEAR_TOP removes activities above an existing instance of the target in the
                // back stack.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                launchActivity(intent)
            } else if (eulaStore.needsEula()) {
                LOG.info("Need to agree to terms")
                val intent = Intent(this, TermsActivity::class.java)
                intent.putExtra("ShowCarrierEula", !eulaStore.needsEula())
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                launchActivity(intent)
            } else {
                if (haveCurrentMailbox) {
                    // A caller can force a fresh account even when a mailbox exists.
                    if (getIntent().getBooleanExtra("ForceAddAccount", false)) {
                        LOG.info("Add account as CoS has changed")
                        addNewAccount()
                    } else if (currentMailboxId != -1L) {
                        LOG.info("Already have mailbox - launch it")
                        if (!shouldForceReauth()) {
                            // Passes this intent's extras and data through to the first post-login
                            // screen.
                            get<PostLoginHandler>().launchFirstActivity(this, loginLauncher, intent.extras, intent.data)
                        } else {
                            // The user has to enter their credentials again for the current mailbox.
                            val contentValues = accountInterface!!.getMailboxValues()
                            if (contentValues == null) {
                                LOG.warn("No mailbox data found for mailbox $currentMailboxId")
                                addNewAccount()
                            } else {
                                LOG.info("Force user to login again to mailbox $currentMailboxId")
                                val subscriber = contentValues.getAsString("number")
                                LOG.info("Make user login again for account ${PiiRedactor.instance.redact(subscriber)}")
                                // The account is identified by the subscriber number, under the
                                // keyPrefix type, for confirmCredentials.
                                val account =
                                    Account(subscriber, PreferenceStore2.keyPrefix)
                                val bundle: Bundle? =
                                    if (cdapId != null) {
                                        val bundle: Bundle = Bundle()
                                        bundle.putString(
                                            "DYNAMIC_LINK_ANDROID_ID_KEY",
                                            cdapId
                                        )
                                        bundle.putString(
                                            "DYNAMIC_LINK_SUBSCRIBER_KEY",
                                            subscriberNumber
                                        )
                                        bundle.putString(
                                            "DYNAMIC_LINK_PASSWORD_KEY",
                                            password
                                        )

                                        bundle
                                    } else {
                                        null
                                    }
                                // This activity hosts the credential screen and also receives the
                                // outcome in run(). Deep-link options are passed only when a CDAP
                                // ID exists.
                                accountManager.getAccountManager().confirmCredentials(account, bundle, this, this, null)
                            }
                        }
                    } else {
                        LOG.info("Add account as last resort")
                        addNewAccount()
                    }
                } else {
                    LOG.info("No mailbox, need to add account")
                    addNewAccount()
                }
            }
        }

        // A splash screen closes after routing, unless the meeting-link branch handled the intent.
        if (startupStage == StartupStage.SPLASHSCREEN && !userHandledCorrectly) {
            finish()
        }
    }

    fun shouldForceReauth(): Boolean {
        // Reauth is forced when a password-expiry request is pending, or when calling or messaging
        // is enabled and PpsStore has no credentials. For example, messaging on with null
        // credentials gives true, while both services off and no expiry gives false.
        val expiryEvent = get<PasswordExpiryNotifier>().pendingRequest
        val cosInterface = get<CosSettings>()
        return ((cosInterface.isCallingEnabled() ||
                cosInterface.isMessagingEnabled()) && get<PpsStore>().getCredentials() == null) ||
                expiryEvent != null
    }

    fun addNewAccount() {
        LOG.info("Add a new account")

        // Deep-link data is forwarded only when a CDAP ID was recorded.
        val options: Bundle? = if (cdapId != null) {
            // If cdap ID is set, then the deep link data has been recorded
            buildDynamicLinkBundle()
        } else {
            null
        }

        // Account type and auth token type are both keyPrefix, and no features are required. The
        // result comes back through run().
        accountManager.getAccountManager().addAccount(PreferenceStore2.keyPrefix, PreferenceStore2.keyPrefix, null, options, this, this, null)
    }

    /**
     * Unbinds from service.
     */
    fun unbindAppService() {
        // Guarded so that only a binding actually made by bindAppService is released.
        if (serviceBound) {
            super.unbindService(appServiceConnection)
            serviceBound = false
        }
    }

    companion object : KoinComponent {
        private val LOG = Logger(LoginFlowActivity::class.java)

        /**
         * The dialog id shared by onCreateDialog and removeDialog in the CDAP receiver.
         */
        private const val DIALOG_PROGRESS = 20

        /**
         * Callers here pass "True", "False" or "Not required". The value goes into the analytics
         * event's "service provider identified" property.
         */
        fun recordServiceProvider(value: String) {
            val extraInfo = AnalyticsProperties()
            extraInfo.add("service provider identified", value)
            get<AnalyticsTracker>().trackEvent("App launched using CDAP login link", extraInfo)
        }
    }
}
