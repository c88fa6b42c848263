/*
 * Runs the long-lived background service that owns the app's core runtime and keeps it in the
 * foreground while a user is logged in. onCreate does the setup: it builds the app context
 * wrapper, binder and contacts helper, registers notification channels and a repeating alarm that
 * starts this service again, opens the mailbox database and wires the mailbox account manager. It
 * then creates the SIP, IM and meeting handlers and reconciles login and contacts state with the
 * granted permissions. onStartCommand routes each intent by its action string to one of those
 * handlers, and onDestroy unwinds the same pieces. The lateinit handlers are set only in onCreate,
 * so broadcast, onStartCommand and onDestroy depend on onCreate having finished.
 */
package com.cysadex.engine

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.telephony.TelephonyManager
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.App
import com.cysadex.global.frontend.SplashScreenActivity
import com.cysadex.main.frontend.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import max.BrandingUtils
import max.AppContextWrapper
import max.AppCoordinator
import max.AppLog2
import max.CellularCallingRepository
import max.ChannelHelper
import max.ChannelManager
import max.ContactsComponent
import max.ContactSettingsRepository
import max.CoroutineDispatchers
import max.CrashLogger
import max.CustomizationStore
import max.FlavorConditional
import max.Broadcaster
import max.IMIntentHandler
import max.ChatPreferences
import max.LogHelper
import max.LoginStateKt as LoginState
import max.Logs
import max.MailboxAccountManager
import max.MailboxDatabase
import max.MeetingIntentService
import max.MessageLogger2
import max.ContactsPermissionCoroutine
import max.MessageLogger3
import max.NotificationBuilder
import max.NotificationStyle
import max.Permission
import max.PiiRedactor
import max.RemoteServiceBinder
import max.RemoteServiceInterface2
import androidx.core.content.ContextCompat
import max.SipIntentService
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * AppService is the central service for core features and real-time and background functions.
 */

class AppService : Service(), KoinComponent {
    // Instance of the app context, created in onCreate
    private lateinit var appContext: AppContextWrapper

    /**
     * Binder object provided to callers to the service
     */
    private lateinit var binder: RemoteServiceInterface2

    // Lazy instance of the AppConfig class
    val settings: BrandingUtils by inject()

    // Lazy instance of the CellularCallingRepository class
    private val configStore: CellularCallingRepository by inject()

    // Lazy instance of the MailboxDatabase class
    private val mailboxDatabase: MailboxDatabase by inject()

    // Lazy instance of the CoroutineDispatchers class
    private val coroutineDispatchers: CoroutineDispatchers by inject()

    /**
     * Assigned in onCreate. It receives SIP, call, account-removal, media-button, connectivity and
     * user-present intents from onStartCommand, plus every intent passed to broadcast.
     */
    private lateinit var sipIntentHandler: SipIntentService

    /**
     * Assigned in onCreate. It gets connectivity and user-present intents, IM-prefixed actions and
     * IM logout, and onDestroy calls doIMLogout on it.
     */
    private lateinit var imIntentHandler: IMIntentHandler

    /**
     * Receives every action that starts with the meeting prefix; nothing else is sent to it.
     */
    private lateinit var meetingIntentHandler: MeetingIntentService

    // Instance of the FlavorConditional class
    private var sipManager: FlavorConditional? = null

    // Instance of the MailboxAccountManager class
    private lateinit var mailboxManager: MailboxAccountManager

    /**
     * Built at construction, which resolves the injected coroutineDispatchers early. The scope is handed
     * to ContactsComponent in onCreate and cancelled last in onDestroy.
     */
    private val serviceScope = CoroutineScope(coroutineDispatchers.dispatchers.io())

    /**
     * Resolved in onCreate with appContext, binder and serviceScope as parameters, so it must be
     * created after those two lateinit fields are set. It is used only for the permission and
     * contacts checks at the end of onCreate.
     */
    private lateinit var appServiceHelper: ContactsComponent

    companion object {
        private val LOG = AppLog2(AppService::class.java)
    }

    /**
     * Passes the intent straight to the SIP handler with start ID 0, so it is not tied to any
     * onStartCommand request. Calling this before onCreate has run throws, because
     * sipIntentHandler is lateinit.
     */
    fun broadcast(intent: Intent) {
        LOG.info("Receive $intent")
        sipIntentHandler.sendIntent(intent, 0)
    }

    /**
     * On API 26 and later, puts the service in the foreground under notification ID 1. It reuses
     * the notification stored in preferences when there is one and otherwise builds a fresh one
     * from current settings. Below API 26 it does nothing.
     */
    fun ensureForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Reuse the existing persistent notification, if there is one
            val notification = appContext.getPreferences().persistentNotification?.notification
            // With no stored notification, a new one is built on every call, so its text reflects
            // the configuration at the time of the call.
            if (notification == null) {
                LOG.info("Generate persistent notification")
                // Tapping opens the splash screen. NEW_TASK is needed to start an activity from a
                // service context, and CLEAR_TOP clears activities above an existing instance of
                // it.
                val i = Intent(appContext, SplashScreenActivity::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Request code 0 with FLAG_UPDATE_CURRENT updates the same PendingIntent on later
                // calls instead of adding another. FLAG_IMMUTABLE stops the receiver from changing
                // the wrapped intent.
                val pi = PendingIntent.getActivity(appContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                // With an additional identity active, the title stays null and the text comes from
                // a blocking call on the config store, so this path waits on that store. Otherwise
                // the title comes from resources and the text from branding settings.
                val (title, content) = if (configStore.hasActiveAdditionalIdentity()) {
                    val cellularCallsContentText = configStore.blockingGetMultiPersonaNotificationText()
                    Pair(null, cellularCallsContentText)
                } else {
                    val standardContentTitle =
                        App.context.getString(R.string.notification_foreground_service_title)
                    val standardContentText = settings.getForegroundNotificationText()
                    Pair(standardContentTitle, standardContentText)
                }
                // Posts to persistent_channel, which onCreate registers before its first call to
                // this method. That order keeps the channel present when startForeground posts the
                // notification.
                val build = NotificationBuilder(appContext, "persistent_channel").apply {
                    // Set the icon
                    this.notification.icon = R.drawable.notify_icon_online_network_ok

                    // Set the displayed title & text
                    this.setContentTitle(title)
                    this.setContentText(content)

                    // UI behavior flags
                    this.setFlag(Notification.FLAG_ONGOING_EVENT, true)
                    // ONGOING_EVENT keeps the user from swiping it away. ONLY_ALERT_ONCE stops
                    // repeated alerts when the same notification is posted again on each start
                    // command.
                    this.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true)

                    // PendingIntent to handle the click event
                    this.contentIntent = pi
                    // Big-text style lets long content, such as the multi-identity text, expand
                    // beyond one line.
                    this.setStyle(NotificationStyle().bigText(content))
                }
                val build1 = build.build()
                LOG.info("Call startForeground because notification was null")
                // Both branches use ID 1, so each call replaces the same foreground notification
                // rather than stacking new ones.
                startForeground(1, build1)
            } else {
                startForeground(1, notification)
            }
        }
    }

    /**
     * While a user is logged in, sends the persistent-notification broadcast and stays in the
     * foreground. When nobody is logged in, it leaves the foreground on API 26 and later. onCreate
     * and onStartCommand both call ensureForegroundNotification first and this method last, so the
     * service is foreground during the work in between.
     */
    fun stopForegroundIfIdle() {
        val keepForeground = if (LoginState.isLoggedIn()) {
            get<Broadcaster>().send(Intent("com.cysadex.cp.New_Horizon_Communications_1216.PERSISTENT_NOTIF_BROADCAST"))
            true
        } else {
            false
        }
        if (!keepForeground) {
            LOG.info("Stop service running in the foreground")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Passing true also removes the notification, not just the foreground state.
                stopForeground(true)
            }
        }
    }

    /**
     * Every client gets the one binder built in onCreate.
     */
    override fun onBind(intent: Intent): IBinder {
        LOG.info("Service bound")
        return binder
    }

    /**
     * Order matters in this method. appContext and binder must exist before the contacts helper is
     * resolved with them. The channels must exist before ensureForegroundNotification posts to
     * persistent_channel. The database is opened before the account manager reads mailbox values.
     */
    override fun onCreate() {
        LOG.info("Service created")
        super.onCreate()
        val crashLogger = CrashLogger.Companion.getInstance()
        // Registers while holding the crash logger's own lock; onDestroy unregisters and clears
        // the instance under the same lock, so the two cannot interleave.
        synchronized(crashLogger) {
            crashLogger.registry.register()
        }
        // The coordinator is resolved from Koin with this service as its parameter, and the binder
        // and contacts helper are then built from it.
        appContext = get<AppCoordinator> { parametersOf(this) }
        binder = RemoteServiceBinder(appContext)
        appServiceHelper = get<ContactsComponent> { parametersOf(appContext, binder, serviceScope) }

        // Create the notification channels and tidy up the existing ones
        val channelManager = ChannelManager.INSTANCE
        // Channels exist only on API 26 and later, so the whole channel setup and cleanup is
        // skipped on older releases.
        if (channelManager.isOreoOrLater()) {
            val context: Context = appContext
            if (channelManager.isOreoOrLater()) {
                val managerLog = ChannelManager.LOG
                val helperLog = ChannelHelper.LOG

                managerLog.info("Create Persistent Notification Channel")
                helperLog.info("Create Persistent Notification Channel")
                // Low importance with lights, vibration and badge off, so the always-present
                // foreground notification stays quiet. Creating a channel whose ID already exists
                // does not duplicate it: the platform keeps the user's settings and updates only
                // such fields as name and description.
                val persistentManager =
                    ContextCompat.getSystemService(context, NotificationManager::class.java)!!
                val persistentChannel = NotificationChannel(
                    "persistent_channel",
                    context.getString(R.string.persistent_notifications),
                    NotificationManager.IMPORTANCE_LOW
                )
                persistentChannel.description = context.getString(R.string.persistent_notifications_desc)
                persistentChannel.enableLights(false)
                persistentChannel.enableVibration(false)
                persistentChannel.setShowBadge(false)
                persistentManager.createNotificationChannel(persistentChannel)

                managerLog.info("Create Error Notification Channel")
                helperLog.info("Create Notification Error Channel")
                val errorManager =
                    ContextCompat.getSystemService(context, NotificationManager::class.java)!!
                // Same quiet settings as the persistent channel, but for error notices.
                val errorChannel = NotificationChannel(
                    "error_channel",
                    context.getString(R.string.error_notifications),
                    NotificationManager.IMPORTANCE_LOW
                )
                errorChannel.description = context.getString(R.string.error_notifications_desc)
                errorChannel.enableLights(false)
                errorChannel.enableVibration(false)
                errorChannel.setShowBadge(false)
                errorManager.createNotificationChannel(errorChannel)

                managerLog.info("Create In Call Notification Channel")
                helperLog.info("Create In Call Notification Channel")
                val callManager =
                    ContextCompat.getSystemService(context, NotificationManager::class.java)!!
                // Unlike the two channels above, vibration and badge are left at their defaults
                // here.
                val callChannel = NotificationChannel(
                    "call_channel",
                    context.getString(R.string.call_notifications),
                    NotificationManager.IMPORTANCE_LOW
                )
                callChannel.description = context.getString(R.string.call_notifications_desc)
                callChannel.enableLights(false)
                callManager.createNotificationChannel(callChannel)

                managerLog.info("Create Missed Call Notification Channel")
                helperLog.info("Create Missed Call Notification Channel")
                val missedCallManager =
                    ContextCompat.getSystemService(context, NotificationManager::class.java)!!
                // Default importance with lights on, vibration off and no sound, because
                // setSound(null, null) clears the channel sound.
                val missedCallChannel = NotificationChannel(
                    "missed_call_channel",
                    context.getString(R.string.missed_call_notifications),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                missedCallChannel.description = context.getString(R.string.missed_call_notifications_desc)
                missedCallChannel.enableLights(true)
                missedCallChannel.lightColor = -16776961
                missedCallChannel.enableVibration(false)
                missedCallChannel.setSound(null, null)
                missedCallManager.createNotificationChannel(missedCallChannel)

                channelManager.get<BrandingUtils>()

                managerLog.info("Create Rating notification channel")
                helperLog.info("Create Rating notification channel")
                val ratingManager =
                    ContextCompat.getSystemService(context, NotificationManager::class.java)!!
                // This channel and the two below use high importance with vibration on, which lets
                // their notifications appear as heads-up alerts.
                val ratingChannel = NotificationChannel(
                    "rating_channel",
                    context.getString(R.string.rating_notifications),
                    NotificationManager.IMPORTANCE_HIGH
                )
                ratingChannel.description = context.getString(R.string.rating_notifications_desc)
                ratingChannel.enableLights(false)
                ratingChannel.enableVibration(true)
                ratingManager.createNotificationChannel(ratingChannel)

                managerLog.info("Create Diags Upload notification channel")
                helperLog.info("Create Diags Upload notification channel")
                val diagsManager =
                    ContextCompat.getSystemService(context, NotificationManager::class.java)!!
                val diagsChannel = NotificationChannel(
                    "diags_upload_channel",
                    context.getString(R.string.diags_upload_notifications),
                    NotificationManager.IMPORTANCE_HIGH
                )
                diagsChannel.description = context.getString(R.string.diags_upload_notifications_desc)
                diagsChannel.enableLights(false)
                diagsChannel.enableVibration(true)
                diagsManager.createNotificationChannel(diagsChannel)

                managerLog.info("Create Forwarding Voicemail notification channel")
                helperLog.info("Create Forward Voicemail notification channel")
                val forwardManager =
                    ContextCompat.getSystemService(context, NotificationManager::class.java)!!
                val forwardChannel = NotificationChannel(
                    "forwarding_voicemail_channel_ID",
                    context.getString(R.string.forward_voicemail_notifications),
                    NotificationManager.IMPORTANCE_HIGH
                )
                forwardChannel.description = context.getString(R.string.forward_voicemail_notifications_desc)
                forwardChannel.enableLights(false)
                forwardChannel.enableVibration(true)
                forwardManager.createNotificationChannel(forwardChannel)

                // Remember the existing dynamic channels and remove duplicates
                val existingManager =
                    ContextCompat.getSystemService(context, NotificationManager::class.java)!!
                for (channel in existingManager.notificationChannels) {
                    val id = channel.id
                    if (id.startsWith("voicemail_channel")) {
                        val log = ChannelHelper.LOG
                        MessageLogger3.log("Found existing VM channel: ", id, log)
                        if (ChannelHelper.voicemailChannel == null) {
                            log.info("Update stored VM channel")
                            ChannelHelper.voicemailChannel = channel
                            ChannelManager.voicemailChannelId = id
                        } else if (id != ChannelManager.voicemailChannelId) {
                            log.warn("Have more than one VM channel, unexpected but clear up")
                            existingManager.deleteNotificationChannel(id)
                        }
                    } else if (id.startsWith("im_channel")) {
                        val log = ChannelHelper.LOG
                        MessageLogger3.log("Found existing IM channel: ", id, log)
                        if (ChannelHelper.imChannel == null) {
                            log.info("Update stored IM channel")
                            ChannelHelper.imChannel = channel
                            ChannelManager.imChannelId = id
                        } else if (id != ChannelManager.imChannelId) {
                            log.warn("Have more than one IM channel, unexpected but clear up")
                            existingManager.deleteNotificationChannel(id)
                        }
                    } else if (id.startsWith("incoming_call_channel")) {
                        val log = ChannelHelper.LOG
                        MessageLogger3.log("Found existing incoming call channel: ", id, log)
                        if (ChannelHelper.incomingCallChannel == null) {
                            log.info("Update stored incoming call channel")
                            ChannelHelper.incomingCallChannel = channel
                            ChannelManager.incomingCallChannelId = id
                        } else if (id != ChannelManager.incomingCallChannelId) {
                            log.warn("Have more than one incoming call channel, unexpected but clear up")
                            existingManager.deleteNotificationChannel(id)
                        }
                    } else if (id.startsWith("waiting_call_channel")) {
                        val log = ChannelHelper.LOG
                        MessageLogger3.log("Found existing waiting call channel: ", id, log)
                        if (ChannelHelper.waitingCallChannel == null) {
                            log.info("Update stored waiting call channel")
                            ChannelHelper.waitingCallChannel = channel
                            ChannelManager.waitingCallChannelId = id
                        } else if (id != ChannelManager.waitingCallChannelId) {
                            log.warn("Have more than one waiting call channel, unexpected but clear up")
                            existingManager.deleteNotificationChannel(id)
                        }
                    }
                }
            } else {
                ChannelManager.LOG.warn("Shouldn't be trying to use NotificationChannelManager before Oreo")
            }
            // Deletes three channel IDs that this method does not create, on every create.
            val cleanupManager = ChannelManager.INSTANCE
            if (cleanupManager.isOreoOrLater()) {
                (ChannelManager.channelHelper as ChannelHelper).deleteChannel(appContext, "invalid_sim_channel")
                (ChannelManager.channelHelper as ChannelHelper).deleteChannel(appContext, "cos_change_channel")
                (ChannelManager.channelHelper as ChannelHelper).deleteChannel(appContext, "upgrade_required_channel")
            }
        }

        // Cancelling the matching PendingIntent first leaves only one repeating alarm. It starts
        // this service with an intent that has no action, so onStartCommand only refreshes the
        // foreground state for it.
        val mgr = ContextCompat.getSystemService(appContext, AlarmManager::class.java)!!
        val intent = Intent(appContext, AppService::class.java)
        val pending = PendingIntent.getService(
            appContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        mgr.cancel(pending)
        // The first run is 900000 ms (15 minutes) from now, and it repeats about that often.
        // ELAPSED_REALTIME does not wake the device, and inexact repeating lets the system batch
        // the alarm with others.
        mgr.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + 900000L,
            900000L,
            pending
        )

        // The channels now exist, so posting to persistent_channel can succeed.
        ensureForegroundNotification()

        val dbConnectionManager = mailboxDatabase
        // Opened before the account manager queries mailbox values, and closed near the end of
        // onDestroy.
        dbConnectionManager.open()

        appContext.startServices()
        // Kept in mailboxManager so onDestroy can undo every registration made on it here.
        val mailboxManagerLocal = appContext.getDialer()
        mailboxManager = mailboxManagerLocal
        val accountManager = mailboxManagerLocal
        // Inject the Android context into the account manager
        accountManager.context = appContext
        // Inject the mailbox provider into the account manager
        accountManager.mailboxProvider = appContext.getCallTransfer()
        // Setup the connectivity receiver
        val connectReceiver = accountManager.connectivityReceiver
        // Registered with appContext; onDestroy unregisters with the context stored on the account
        // manager, which is that same object.
        connectReceiver.register(appContext)
        // Setup mailbox changed receiver
        val changedReceiver = accountManager.mailboxChangedReceiver
        changedReceiver.register()
        // Stored on the account manager so onDestroy can remove the listener added just below
        // through the same account store.
        val typeLocal = appContext.getCallStore()
        accountManager.accountManager = typeLocal

        // Listen for account changes
        typeLocal.getAccountManager().addOnAccountsUpdatedListener(accountManager, null, true)

        // Persist CommPortal host & customization changes from AppConfig in the mailboxes DB
        val values = accountManager.mailboxProvider!!.getLatestMailboxValues()
        // The latest mailbox row is compared with the branding host and customization. Each
        // non-null branding value that differs is written into the row, and the row is saved only
        // if something changed. Example: stored host a, branding host b gives host b, clears
        // curr_host and removes CPCurrentHost from settings. A null branding host leaves the row
        // unchanged.
        if (values != null) {
            val host = accountManager.get<BrandingUtils>().getCommPortalHost()
            val customization = accountManager.get<BrandingUtils>().getCommPortalCustomization()
            var dirty = false
            if (host != null && host != values.getAsString("host")) {
                MessageLogger2.log("Update CommPortal host in Mailboxes DB from ",
                    values.getAsString("host"),
                    " to ", host, MailboxAccountManager.log)
                values.put("host", host)
                values.putNull("curr_host")
                val settings = (accountManager.settingsLazy.value as CustomizationStore)
                settings.remove("CPCurrentHost")
                dirty = true
            }
            if (customization != null && customization != values.getAsString("cust")) {
                MessageLogger2.log("Update CommPortal customization in Mailboxes DB from ",
                    values.getAsString("cust"),
                    " to ", customization, MailboxAccountManager.log)
                values.put("cust", customization)
                val settings = (accountManager.settingsLazy.value as CustomizationStore)
                // A customization change is mirrored under CPCust in settings, while a host change
                // instead removes CPCurrentHost.
                settings.putString("CPCust", customization)
                dirty = true
            }
            if (dirty) accountManager.mailboxProvider!!.updateMailbox(values)
        }

        // Remove any mailboxes not associated with accounts
        accountManager.removeStaleMailboxes()

        appContext.stopServices()
        // Inject the instance of the IMManager class into the IMIntentHandler

        imIntentHandler = IMIntentHandler(appContext, get(), get())

        // Initialize the SipIntentService instance
        sipIntentHandler = SipIntentService(appContext)
        // Initialize the MeetingIntentService instance
        meetingIntentHandler = MeetingIntentService(appContext)
        // Check that settings are available and then create the FlavorConditional instance
        requireNotNull(settings)
        // sipManager is nullable and set only here, so onStartCommand and onDestroy reach it
        // through safe calls or a null check.
        sipManager = FlavorConditional(appContext)

        val appHelper = appServiceHelper
        val contactsSettings = appHelper.contactsScope
        // Checks the full required-permission list. A logged-in user who lacks any of those
        // permissions is notified and logged out below.
        val permissionsGranted = contactsSettings.areAllGranted(Permission.registry.requiredPermissions())
        appHelper.contactsScope.hasRequiredPermissions()
        if (LoginState.isLoggedIn()) {
            val contactsPermissionsRemoved = !permissionsGranted
            if (contactsPermissionsRemoved) {
                ContactsComponent.LOG.info("Log the user out as they have revoked one or more permissions")

                val titleText = contactsSettings.context.getString(R.string.logged_out_notify_title)
                val bodyText = contactsSettings.context.getString(
                    R.string.logged_out_notify_body,
                    contactsSettings.context.getString(R.string.BRAND_NAME_LONG)
                )
                val mainActivity = Intent(contactsSettings.context, MainActivity::class.java)

                // Request code 0 with no update flag, so an existing matching PendingIntent is
                // reused as it is.
                val pendingIntent = PendingIntent.getActivity(
                    contactsSettings.context, 0, mainActivity,
                    PendingIntent.FLAG_IMMUTABLE
                )

                val oem = NotificationBuilder(contactsSettings.context, "persistent_channel")
                oem.notification.icon = R.drawable.notify_icon_issue
                oem.setContentTitle(titleText)
                oem.setContentText(bodyText)
                oem.contentIntent = pendingIntent
                // Auto-cancel dismisses the notice when it is tapped. ID 301 differs from the
                // foreground ID 1, so it does not replace the persistent notification.
                oem.setFlag(Notification.FLAG_AUTO_CANCEL, true)

                val alertNotification = oem.build()
                val mExternalNotificationManager =
                    ContextCompat.getSystemService(contactsSettings.context, NotificationManager::class.java)!!
                mExternalNotificationManager.notify(301, alertNotification)

                // The logout goes through the account service with this reason string, after the
                // notice has already been posted.
                appHelper.callSettings.getAccountService().logout("Permissions Revoked")
            }
        }

        // The migration state is read once here and used by both branches below.
        val lEnabled = appHelper.contactsMigrationRepository.isMigrating()
        val lNewContactPermissions = appHelper.contactsScope.hasContactsPermission()
        // Without contacts permission, sharing is paused if it was on or a migration is running.
        // The repository is told about the revocation, an upgrade-time revocation is flagged while
        // migrating, and stored contacts of the shown device accounts are deleted on the helper's
        // mediaSettings scope.
        if (!lNewContactPermissions) {
            ContactsComponent.LOG.info("User has revoked contact permission.")
            val mycontactHelper = appHelper.contactSettingsRepository
            val migrating = mycontactHelper.preferences.isMigrating()
            if (mycontactHelper.isSharingContacts() || migrating) {
                mycontactHelper.putBoolean(
                    "SharingContactsPaused",
                    true
                )
            }
            mycontactHelper.onPermissionRevoked()

            if (lEnabled) {
                appHelper.contactsMigrationRepository.putBoolean("contacts_permission_revoked_on_upgrade", true)
            }

            appHelper.mediaSettings.launch {
                appHelper.contactsRevokedCoroutine()
            }

        } else {

            // lPreviousPermission becomes false only when sharing is off and a revocation during
            // upgrade was recorded. In every other case it stays true, so the restore step runs
            // unless that one case holds.
            var lPreviousPermission = true
            val mySettings = appHelper.contactSettingsRepository
            val revokedOnUpgrade = mySettings.preferences.getBoolean("contacts_permission_revoked_on_upgrade", false)
            if (mySettings.isSharingContacts() || revokedOnUpgrade) {
                lPreviousPermission = mySettings.isSharingContacts()
            }

            if (lPreviousPermission) {
                mySettings.onPermissionRestored()
            }

            // While migrating, the permission coroutine runs now only if a user is logged in or a
            // mailbox was saved. Otherwise a pending flag is stored instead.
            if (lEnabled) {
                if (LoginState.isLoggedIn() || appHelper.contactSettingsRepository.getBoolean(
                        "MailboxSaved",
                        false
                    )
                ) {
                    appHelper.mediaSettings.launch {
                        ContactsPermissionCoroutine(appHelper, lPreviousPermission).execute()
                    }

                } else {
                    appHelper.contactSettingsRepository.markPermissionRequestPending()
                }
            }
        }

        // Runs last, after any permission logout above has been requested, so the foreground
        // decision uses the login state at the end of setup.
        stopForegroundIfIdle()
    }

    /**
     * Teardown order: crash logger, IM logout, SIP manager, then the account manager receivers,
     * work threads and listener, then the database. serviceScope is cancelled last, after the
     * database is closed.
     */
    override fun onDestroy() {
        LOG.info("Service destroyed")
        val crashLoggerCompanion = CrashLogger.Companion
        val crashLogger = crashLoggerCompanion.getInstance()
        synchronized(crashLogger) {
            crashLogger.registry.unregister()
            crashLoggerCompanion.clearInstance()
        }
        super.onDestroy()
        val imHandler = imIntentHandler
        IMIntentHandler.LOG.info("onDestroy. IM processor is ${imHandler.roomManager}")
        // IM logout runs before the SIP manager is destroyed and before the account manager is
        // unwound.
        imHandler.doIMLogout(false, false)
        val sipManager = sipManager
        if (sipManager != null) {
            Logs.LOG.info("onDestroy")
            sipManager.destroy()
        }
        appContext.initialize()
        val accountManager = mailboxManager
        // Each step undoes a registration made in onCreate. The provider and mailbox references
        // are cleared and shutdown is set to true.
        accountManager.mailboxChangedReceiver.unregister()
        val connectReceiver = accountManager.connectivityReceiver
        val context = accountManager.context
        connectReceiver.unregister(context)
        val nameMailbox = accountManager.mailbox
        if (nameMailbox != null) {
            nameMailbox.killWorkThreads(true)
        }
        accountManager.mailbox = null
        val managerLocal = accountManager.accountManager
        managerLocal.getAccountManager().removeOnAccountsUpdatedListener(accountManager)
        accountManager.mailboxProvider = null
        accountManager.shutdown = true
        appContext.pauseAll()
        mailboxDatabase.close()
        serviceScope.cancel()
    }

    /**
     * Processes incoming [Intent]s, brings the service into a foreground state and
     * passes the intent on to the matching handler
     * @param intent the incoming intent, may be null
     * @param flags the start flags
     * @param startId the ID of this start request
     * @return START_NOT_STICKY
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LOG.logIntent("onStartCommand $flags $startId", intent, false)
        // Called before routing, so every start request, including the alarm's action-less one,
        // restores the foreground notification.
        ensureForegroundNotification()
        val action = intent?.action
        // A null intent or a null action skips routing, and only the foreground calls run.
        if (intent != null && action != null) {
            // Branches are tested in order and the first match wins. ANSWER_CALL also starts with
            // the call prefix, so it must stay above the SIP/call branch. IM_LOGOUT starts with
            // the IM prefix, so its own branch is reached only when IM is disabled; both routes
            // send it to the IM handler.
            when {
                // Answer call request
                action.startsWith("com.cysadex.cp.New_Horizon_Communications_1216.call.ANSWER_CALL") -> {
                    // Defaults to -1 when the extra is missing, and that value is still passed to
                    // switchToCall.
                    val id = intent.getIntExtra("EXTRA_ANSWER_CALL_ID", -1)
                    val context = appContext
                    // Throws if the network store is null.
                    val callBroadcaster = context.getNetworkStore()!!
                    callBroadcaster.switchToCall(id, false, true)
                }

                // SIP and call intents, account removal and media buttons
                action.startsWith("com.cysadex.cp.New_Horizon_Communications_1216.pjsip") ||
                        action.startsWith("com.cysadex.cp.New_Horizon_Communications_1216.call") ||
                        action == "com.cysadex.cp.New_Horizon_Communications_1216.AccRemoved" ||
                        action == Intent.ACTION_MEDIA_BUTTON -> {
                    // Every action in this group goes to the SIP handler, and LOGGED_IN and
                    // LOGGED_OUT also go to sipManager when it exists.
                    sipIntentHandler.sendIntent(intent, startId)
                    if (setOf(
                            "com.cysadex.cp.New_Horizon_Communications_1216.call.LOGGED_IN",
                            "com.cysadex.cp.New_Horizon_Communications_1216.call.LOGGED_OUT"
                        ).contains(action)
                    ) {
                        sipManager?.sendIntent(intent, startId)
                    }
                    requireNotNull(settings)
                }

                // Meeting intents
                action.startsWith("com.cysadex.cp.New_Horizon_Communications_1216.meeting") ->
                    meetingIntentHandler.sendIntent(intent, startId)

                // Connectivity changes and device unlock reach both handlers, IM first.
                ConnectivityManager.CONNECTIVITY_ACTION == action
                        || Intent.ACTION_USER_PRESENT == action -> {
                    // Call both IM and PJSIP on wake and Connectivity Change.
                    imIntentHandler.sendIntent(intent, startId)
                    sipIntentHandler.sendIntent(intent, startId)
                }

                // IM intents, only when IM is enabled
                action.startsWith("com.cysadex.cp.New_Horizon_Communications_1216.im") &&
                        get<ChatPreferences>().isImEnabled() ->
                    imIntentHandler.sendIntent(intent, startId)

                "com.cysadex.cp.New_Horizon_Communications_1216.SYNC_ACCOUNT_MESSAGES_ACTION" == action -> {
                    // The extra is required: the non-null assertion throws if the intent lacks
                    // MailboxNumber.
                    val mailboxNumber =
                        intent.getStringExtra("MailboxNumber")!!
                    PiiRedactor.instance.redact(mailboxNumber)
                    val context = appContext
                    val mailboxProvider = context.getCallTransfer()
                    val database = mailboxProvider.getDatabase()
                    val cursor = database.query(
                        "mailboxes",
                        arrayOf("_id"),
                        "number=?",
                        arrayOf(mailboxNumber),
                        null,
                        null,
                        null
                    )
                    // use closes the cursor. mailboxId is the first row's _id, or null when no row
                    // matches or the query returns null.
                    val mailboxId = cursor?.use {
                        if (it.moveToFirst()) {
                            it.getLong(0)
                        } else {
                            null
                        }
                    }

                    // The refresh happens only when a mailbox row with that number exists.
                    if (mailboxId != null) {
                        val dialer = appContext.getDialer()
                        dialer.refreshMailbox(1026L)
                    }
                }

                "contacts_permission_granted" == action -> {
                    appContext.release()

                }
                // Phone-state changes go only to sipManager and are dropped while it is null.
                TelephonyManager.ACTION_PHONE_STATE_CHANGED == action -> {
                    sipManager?.sendIntent(intent, startId)

                }
                "com.cysadex.cp.New_Horizon_Communications_1216.im.IM_LOGOUT" == action -> {
                    imIntentHandler.sendIntent(intent, startId)

                }

                // Catch all
                else ->
                    LOG.error("Unhandled intent: $intent, flags: $flags, startId: $startId")
            }
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // start intents are pending. The repeating alarm from onCreate can still start it again.
        stopForegroundIfIdle()
        return Service.START_NOT_STICKY
    }
}

/**
 * Without the contacts permission the address book can no longer be read: the stored contacts of
 * the device accounts that were shown are dropped.
 */
private suspend fun ContactsComponent.contactsRevokedCoroutine() {
    // toList takes a snapshot of the shown account keys before the deletion runs.
    nativeContactsRepository.deleteNativeContactsForAccount(
        nativeContactsRepository.contactsAccountsHelper.shownAccountKeys.toList(), true)
}

/**
 * The permission was granted while nobody is logged in: the contacts work waits, noted under a key
 * (name chosen here) for the login to pick it up.
 */
private fun ContactSettingsRepository.markPermissionRequestPending() {
    // Set only from onCreate, when contacts permission is present, a migration is running, nobody
    // is logged in and no mailbox is saved.
    putBoolean("ContactsPermissionRequestPending", true)
}
