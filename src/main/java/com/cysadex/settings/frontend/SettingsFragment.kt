/*
 * Drives the account settings screen: it binds to an account service, copies the account's stored
 * values into fields, and then rebuilds each row's visibility, text and enabled state from those
 * fields and from several preference and feature stores. Each pass flows one way:
 * loadAccountValues fills the fields, refreshUi checks connectivity, attaches click handlers and
 * calls updateAccountRows, which calls one update method per row group and ends by showing section
 * headers. Passes are triggered by service connection, onResume, settings and class-of-service
 * broadcasts, connectivity changes, and the results of ringtone, crop and dialog flows. The root
 * view stays hidden until refreshUi runs with the service bound. Changes are written back through
 * the service (account values, password, security email, avatar) or straight to preference stores.
 */
package com.cysadex.settings.frontend

import max.changePassword
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.annotation.UiThread
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.pjsip.PPSData
import com.cysadex.tutorial.frontend.TutorialActivity
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.io.FileNotFoundException
import java.net.MalformedURLException
import kotlinx.coroutines.launch
import max.ActionReceiver
import max.ActionReceiver2
import max.ActivityWatcher
import max.AnalyticsTracker
import max.AvatarViewModel
import max.AttachmentUris
import max.BaseAppCompatActivity
import max.BaseDialogFragment
import max.BoundServiceFragment
import max.AccountService
import max.BroadcastFilterReceiver
import max.BaseInfoRepository
import max.BrandingUtils
import max.CallHelper
import max.CallRatingSettings
import max.ChangePasswordDialog
import max.ImConnectionManager
import max.LaunchSplashActivity
import max.ConstantsKeyMapper
import max.ContactSettingsRepository
import max.NetworkStatus
import max.MessageColumns
import max.CosSettings
import max.DeleteMessageDialog
import max.CoroutineDispatchers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import max.ErrorStub
import max.FeatureFlags
import max.ChatPreferences
import max.ImageFileUtils
import max.RingtonePicker as IntentContract
import max.BaseInfoRepository as LinePreferences
import max.AppLog2 as Logger
import max.NotifyWhen
import max.NotifyWhenDialogFragment
import max.PasswordExpiryChecker
import max.PasswordExpiryNotifier
import max.PermissionRequester
import max.PermissionsPrompter
import max.PiiRedactor
import max.PinFailureTracker
import max.PpsStore
import max.PromptScreen
import max.PromptType
import max.RemoteServiceInterface2
import max.RingtoneRepository
import max.SecurityEmailDialog
import max.SecurityEmailNotifier
import max.SecurityEmailReminder
import max.ServiceRequest
import max.LoginService as SessionManager
import max.SettingsCallback
import max.SettingsFragmentClickListener
import max.CallSettingsFragment as SettingsMeetingAndCallsFragment
import max.SettingsObserver
import max.SettingsViewModel as SettingsRefreshViewModel
import max.PreferenceStore2
import max.PreferenceChangeWatcher
import max.MobileNumberPresenter as SettingsViewModel
import max.StringOverrides
import max.EnumMappings
import max.TypefaceHelper
import max.Utils
import max.MenuIcons
import max.ViewCallbacks
import max.PermissionRequestCallback
import max.ViewAnimationsKt.collapse
import max.ViewAnimationsKt.expand
import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.packet.StanzaError
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import max.Listener

/**
 * Acts as the callback target for the password, security email, delete, notify-when and permission
 * flows, so those dialogs report straight back here; onActivityCreated reconnects any that the
 * fragment manager restored.
 */
class SettingsFragment :
        BoundServiceFragment(),
        ChangePasswordDialog.PasswordChanger,
        SecurityEmailDialog.SecurityEmailDialogListener,
        DeleteMessageDialog.DeleteListener,
        NotifyWhenDialogFragment.NotifyWhenListener,
        PermissionRequestCallback
{

    /**
     * Listens for SETTINGS_CHANGED and COS_CHANGED broadcasts, refreshing the UI to reflect
     * the new data.
     */
    inner class SettingsReceiver : BroadcastFilterReceiver() {
        /**
         * Both actions share one receiver, so a settings change and a class-of-service change take
         * the same reload path.
         */
        override fun createIntentFilter(): IntentFilter
            =
                IntentFilter("com.cysadex.cp.New_Horizon_Communications_1216.SETTINGS_CHANGED").apply {
                    addAction("com.cysadex.cp.New_Horizon_Communications_1216.COS_CHANGED")
                }

        /**
         * Loading must come before refreshing, because refreshUi and the row updates only read the
         * fields that loadAccountValues fills.
         */
        @UiThread
        override fun onReceive(context: Context, intent: Intent) {
            // Ignore broadcasts unless we are resumed and attached.
            if (!isResumed || activity == null) return

            // Reload account settings.
            loadAccountValues()

            // Update UI.
            refreshUi()
        }
    }

    /** Listens for changes in connectivity, refreshing the UI to reflect the new state.  */
    inner class ConnectivityReceiver : ActionReceiver(ConnectivityManager.CONNECTIVITY_ACTION) {
        @UiThread
        override fun onReceive(context: Context, intent: Intent) {
            // Other actions, or a fragment that is not visible, only produce a debug log.
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action && this@SettingsFragment.isVisible) {
                val isOnline = isNetworkConnected()
                // isConnected holds the value stored by the last refreshUi, so this compares the
                // live state with what the screen last drew. Example: stored false, now online, so
                // refreshUi runs and stores true; a repeat broadcast while still online is then
                // ignored.
                val wasConnected = this@SettingsFragment.isConnected
                if (isOnline != wasConnected) {
                    log.debug("Connectivity changed: $wasConnected -> $isOnline")
                    refreshUi()
                } else {
                    log.debug("Connectivity unchanged: isConnected=$isOnline")
                }
            } else {
                log.debug("Ignore broadcast: action=${intent.action}, isVisible=${this@SettingsFragment.isVisible}")
            }
        }
    }

    // Set in onViewCreated; refreshUi switches it from GONE to VISIBLE once the service is bound.
    var fragmentView: View? = null

    /** The bound service's account, null while unbound. */
    val remoteService: AccountService?
        get() = appService

    // Non-null only between onServiceConnected and onServiceDisconnected or onDestroy, which both
    // unregister it and clear the field.
    var settingsReceiver: SettingsReceiver? = null
    // Filled by loadAccountValues from the account's show_stt value and read by
    // updateTranscriptionRows for the checkbox.
    @JvmField var transcriptionsEnabled: Boolean = false
    // Taken from the class of service's voicemail transcription flag; it decides both whether the
    // transcription row shows and which notify-when values are allowed.
    @JvmField var transcriptionsAvailable: Boolean = false
    // Null until loadAccountValues runs with an account; updateTranscriptionRows dereferences it
    // with !!, so it must be loaded before voicemail rows are drawn.
    @JvmField var notifyWhen: NotifyWhen? = null
    // Set by onResume when the service is not yet bound, so that onServiceConnected requests the
    // refresh that onResume could not.
    var waitingForService: Boolean = false
    // A ringtone URI string, or null for silent; stored in the account as notify_sound.
    @JvmField var messagesRingtone: String? = null
    // Null when the IM ringtone is turned off in the ringtone repository, which getRingtoneTitle
    // shows as silent.
    var imRingtone: String? = null

    // Created and registered on every onResume and unregistered by dismissPendingDialog from
    // onPause or onDestroy, so it exists only while resumed.
    var connectivityReceiver: ConnectivityReceiver? = null

    // While false, refreshUi updates the network warning and the banner on each pass.
    var initialized: Boolean = false

    // Taken from the service binder on connection; the avatar flow needs it and shows an error
    // dialog when it is still null.
    var imProcessor: ImConnectionManager? = null
    var sessionManager: SessionManager? = null
    // Its change stream is subscribed in onResume, and its listener is unregistered from
    // PreferenceStore2 in onDestroy.
    lateinit var constantsObserver: PreferenceChangeWatcher
    lateinit var callHelper: CallHelper

    lateinit var passwordExpirationHelper: PasswordExpiryChecker
    lateinit var notificationManager: NotificationManager
    lateinit var permissionsHelper: PermissionRequester
    // Registered only when supportsNotificationChannels is true, so reading it on older releases
    // throws because it was never initialised.
    lateinit var persistentNotificationChannelLauncher: ActivityResultLauncher<Intent>
    lateinit var permissionsLauncher: ActivityResultLauncher<Array<String>>

    val settingsViewModel: SettingsViewModel by inject()
    val refreshViewModel: SettingsRefreshViewModel by inject()
    val callRatingPrefs: CallRatingSettings by inject()
    // Cleared, not disposed, in onPause, so the same container can take the new subscription made
    // on the next onResume.
    val disposables = CompositeDisposable()
    val analytics: AnalyticsTracker by inject()
    val branding: BrandingUtils by inject()
    val accountSettings: CosSettings by inject()
    val permissionsPrompter: PermissionsPrompter by inject()
    val phoneNumberFormatter: PhoneNumberFormatter by inject()
    val pinningFailureViewModel: PinFailureTracker by inject()
    val imRingtoneIntentFactory: IntentContract by inject()
    val imRingtoneSettings: RingtoneRepository by inject()
    val sharingPrefs: ContactSettingsRepository by inject()
    val avatarViewModel: AvatarViewModel by inject()
    val dispatchers: CoroutineDispatchers by inject()

    /** Content URIs for the avatar crop; SettingsFragmentClickListener reads the lazy itself. */
    @JvmField
    val attachmentUris: Lazy<AttachmentUris> = inject()

    // Written only by refreshUi and read by ConnectivityReceiver and the password row's enabled
    // state.
    var isConnected: Boolean = false

    // A set, so a warning is never listed twice; updateWarningBanner decides which one is shown.
    @JvmField val activeWarnings: MutableSet<Warning> = mutableSetOf()

    // These account fields are all overwritten together by loadAccountValues and read by the row
    // update methods.
    var businessNumber: String? = null
    var contactName: String? = null
    var mobileNumber: String? = null
    @JvmField var incomingPrimaryPhone = false
    var securityEmail: String? = null
    var allowEmailLogin = false
    var allowEmailLoginExists = false

    fun isNetworkConnected(): Boolean {
        // When the wired flag is set the screen always treats the device as online, so no network
        // warning can appear.
        return if (FeatureFlags.isWired) {
            true
        } else {
            get<NetworkStatus>().isConnected
        }
    }

    @CallSuper
    @UiThread
    override fun onCreate(savedInstanceState: Bundle?) {
        // Retain this fragment across configuration changes.
        retainInstance = true

        // retainInstance is set first so the fragment is already retained when the base class runs
        // its own creation.
        super.onCreate(savedInstanceState)

        settingsViewModel.uiModels.observe(this, SettingsObserver(this, 2))
        settingsViewModel.updateUi()

        // Resolved through Koin with parent passed as the construction parameter.
        callHelper = get { parametersOf(parent) }
        constantsObserver = PreferenceChangeWatcher(14)
        passwordExpirationHelper = PasswordExpiryChecker(requireActivity())
        ActivityWatcher(parent)
        // The !! assumes the system always provides a NotificationManager.
        notificationManager = ContextCompat.getSystemService(requireContext(), NotificationManager::class.java)!!
        permissionsHelper = get { parametersOf(parent, this) }
        setHasOptionsMenu(true)
        // The child fragment is added from onCreate; the refresh menu action later finds it among
        // the child fragments by type.
        val meetingAndCallsSettingsFragment = SettingsMeetingAndCallsFragment()
        childFragmentManager
                .beginTransaction()
                .replace(R.id.meetingAndCallsSettingsFrame, meetingAndCallsSettingsFragment)
                .commit()
        // registerForActivityResult has to be called while the fragment is being created, which is
        // why both launchers are registered here and not when clicked.
        if (supportsNotificationChannels()) {
            persistentNotificationChannelLauncher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                SettingsCallback(this, 2)
            )
        }
        permissionsLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            SettingsCallback(this, 3)
        )
    }

    @UiThread
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val v = inflater.inflate(R.layout.fragment_settings, container, false)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host must be a BaseAppCompatActivity; any other host makes the !! below throw.
        val hostActivity = activity as? BaseAppCompatActivity
        hostActivity!!.setSupportActionBar(requireView().newSettingsToolbar)
        requireView().newSettingsToolbar.showNavigationIcon()
        requireView().newSettingsToolbar.setNavigationOnClickListener(SettingsFragmentClickListener(this, 1))

        // Use the brand's override for the IM header title, if there is one.
        var imHeaderTitleId = R.string.settings_im_settings_header
        // A brand override map may replace the IM header string; a lookup result of 0 means no
        // override, and the default title is kept.
        val overrides = StringOverrides.overrides
        if (overrides != null) {
            val overrideId = overrides.get(R.string.settings_im_settings_header)
            if (overrideId != 0) {
                imHeaderTitleId = overrideId
            }
        }
        requireView().imSettingsHeader.setTitle(getString(imHeaderTitleId))

        // Hidden until the service is bound and refreshUi has filled in the rows, so a half-built
        // screen is never drawn.
        view.visibility = View.GONE
        fragmentView = view

        // The avatar is observed with the view lifecycle owner, so the observer is removed
        // together with the view.
        requireView().changeAvatarButton.setOnClickListener(SettingsFragmentClickListener(this, 0))
        avatarViewModel.avatar.observe(viewLifecycleOwner, SettingsObserver(this, 0))
    }

    @UiThread
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared first so that items added by the host or earlier inflations are not
        // duplicated.
        menu.clear()
        inflater.inflate(R.menu.settings_menu, menu)

        MenuIcons.setOptionalIconsVisible(menu, true)
    }

    /**
     * Handles events from the options menu.
     */
    @UiThread
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Both handled items return true even when the service is unbound and nothing happens.
        if (id == R.id.menu_logout) {
            log.info("Clicked 'Log out' from menu")
            // A dialog is shown only when the service is bound and reports a reason. Otherwise
            // the service has logged out, and the screens close on the splash.
            remoteService?.let { service ->
                val blocker = service.getLogoutBlocker(false)
                // A blocker means logout is prevented and its dialog explains why; with no blocker
                // the app goes to the splash screen.
                if (blocker != null) blocker.showDialog(requireContext(), service)
                else LaunchSplashActivity().perform(requireActivity())
            }
            return true
        } else if (id == R.id.settings_refresh) {
            // Refreshing does nothing while the service is unbound.
            remoteService?.let { service ->
                log.info("Clicked 'Refresh' from menu")
                // Attempt to refresh.  If this succeeds, any changes to the account will be
                // broadcast with COS_CHANGED/SETTINGS_CHANGED, at which point we will reload
                // the screen.
                if (!EnumMappings.canPerformAction(1, R.string.error_toast_preamble_update)) return true
                // The service refresh runs on the IO dispatcher and is tied to this fragment's
                // lifecycle scope, so it is cancelled if the fragment is destroyed first.
                lifecycleScope.launch(dispatchers.dispatchers.io()) {
                    service.refreshSettings(false)
                }

                // first throws NoSuchElementException if no call settings child fragment is
                // attached, so the child added in onCreate must still be present.
                val meetingsTab =
                        childFragmentManager.fragments.first { it is SettingsMeetingAndCallsFragment } as SettingsMeetingAndCallsFragment
                meetingsTab.refresh()

                analytics.trackEventWithData(
                    "Tab refreshed",
                    "Tab",
                    "SETTINGS"
                )
            }
            return true
        }

        // Any other item is left to the base class and the host.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called when the activity has been created; the UI can now be initialised.
     */
    @CallSuper
    @UiThread
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The dialogs are shown on the activity's fragment manager, not the child manager, so they
        // are searched for there.
        val fragmentManager = requireActivity().supportFragmentManager

        // Reattach to change password dialog.
        val changePasswordDialog = fragmentManager.findFragmentByTag("ChangePassword") as? ChangePasswordDialog
        // A dialog restored after recreation comes back without the callback set in code, so each
        // one found by tag is pointed back at this fragment.
        changePasswordDialog?.passwordChanger = this

        // Reattach to change security email dialog.
        val changeSecurityEmailDialog = fragmentManager
                .findFragmentByTag("ChangeSecurityEmailDialog") as? SecurityEmailDialog
        changeSecurityEmailDialog?.listener = this

        // Reattach to IM account dialog.
        val imAccountDialog = fragmentManager.findFragmentByTag("IMAccountDialog") as? DeleteMessageDialog
        imAccountDialog?.listener = this

        val notifyWhenDialog = fragmentManager.findFragmentByTag("NotifyWhenDialog") as? NotifyWhenDialogFragment
        notifyWhenDialog?.listener = this

        val intent = requireActivity().intent

        // The extra is reset to false before showing, so a recreated activity, which keeps the
        // same intent, does not open the dialog a second time.
        val changeSecurityEmail = intent.getBooleanExtra("ChangeSecurityEmail", false)
        if (changeSecurityEmail) {
            intent.putExtra("ChangeSecurityEmail", false)
            showChangeSecurityEmailDialog()
        }

        // The password extra follows the same read-then-reset rule through
        // handleChangePasswordExtra.
        handleChangePasswordExtra(intent)
    }

    /**
     * Called when connected to the remote service.
     */
    @CallSuper
    @UiThread
    override fun onServiceConnected(name: ComponentName?,
                                    binder: IBinder?) {
        // The !! below assumes the binder is a RemoteServiceInterface2; any other binder makes it
        // throw.
        super.onServiceConnected(name, binder)

        // We are connected, so we should have a Remote Service binder.
        val localBinder = binder as? RemoteServiceInterface2

        // Get the IM processor.
        imProcessor = localBinder!!.getImConnectionManager()
        sessionManager = localBinder.getLoginService()

        // Listen for changes to the shared settings.
        val receiver = SettingsReceiver()
        // Registration waits for the service, since the receiver's reload needs the bound service
        // to read account values.
        receiver.register()
        settingsReceiver = receiver

        // We set this to true if we're called back before resuming.
        val isBackgroundLine = get<LinePreferences>().getBoolean("is bg line", false)
        // Refreshes when onResume ran before the binding existed, or when the line preference
        // marks a background line; that flag is passed to the service.
        if (waitingForService || isBackgroundLine) {
            remoteService!!.refreshSettings(isBackgroundLine)
        }

        loadAccountValues()
        refreshUi()

        // Observers from an earlier connection are removed first so a reconnect does not stack
        // duplicate observers on the same LiveData.
        pinningFailureViewModel.pinningValid.removeObservers(this)
        pinningFailureViewModel.pinningValid.observe(this, SettingsObserver(this, 1))

        val viewModel = settingsViewModel
        // The view model gets the bound service before being asked to update.
        viewModel.dialog = remoteService!!
        viewModel.updateUi()
        viewModel.updateUi()
    }

    // Recomputes the rows from the fields already loaded, without reloading them from the service.
    fun onAccountChanged() {
        updateAccountRows()
    }

    /** The IM account was deleted from the IM address dialog, so the IM rows are shown afresh. */
    override fun onDelete() {
        refreshUi()
    }

    /**
     * Called when the remote service disconnects; stop listening for settings changes.
     */
    @CallSuper
    @UiThread
    override fun onServiceDisconnected(name: ComponentName) {
        // Stop listening for changes to the local settings.
        settingsReceiver?.let { settingsReceiver ->
            settingsReceiver.unregister()
            // Qualified with the fragment name because the lambda parameter has the same name as
            // the field.
            this@SettingsFragment.settingsReceiver = null
        }

        // Unregistering comes before super so the receiver is gone before the base class drops the
        // service.
        super.onServiceDisconnected(name)
    }

    // Runs the refresh work before super.onResume.
    override fun onResume() {
        // Ask the service to refresh the settings now, or once it has connected.
        if (remoteService != null) {
            // When the service is already bound the refresh is requested now and any pending
            // request is cleared.
            remoteService!!.refreshSettings(false)
            waitingForService = false
        } else {
            waitingForService = true
        }

        // The refresh view model is refreshed whether or not the service is bound.
        refreshViewModel.refresh()

        if (remoteService != null) {
            // Permission prompts, loading and redrawing all need the bound service; when it is
            // unbound onServiceConnected does them later.
            permissionsPrompter.prompt(parent, PromptScreen.SETTINGS, PromptType.STANDARD)
            loadAccountValues()
            refreshUi()
            settingsViewModel.updateUi()
        }
        // A new receiver is made each time; onPause unregisters and clears the previous one
        // through dismissPendingDialog.
        connectivityReceiver = ConnectivityReceiver()
        connectivityReceiver!!.register(parent)
        // Preference key changes are mapped through ConstantsKeyMapper and repeats are dropped by
        // distinctUntilChanged, so a value that maps the same twice in a row is delivered once.
        disposables.add(
            constantsObserver.changes
                .map(ConstantsKeyMapper)
                .distinctUntilChanged()
                .subscribe(SettingsCallback(this, 0))
        )

        super.onResume()
    }

    override fun onDestroy() {
        // Also covers the case where the service never reported a disconnect before destruction.
        if (settingsReceiver != null) {
            settingsReceiver!!.unregister()
            settingsReceiver = null
        }

        // Makes sure the connectivity receiver is unregistered even if onPause did not clear it.
        dismissPendingDialog()

        // Stop listening for changes to the local settings.
        PreferenceStore2.prefs.unregisterOnSharedPreferenceChangeListener(
            constantsObserver.listener as SharedPreferences.OnSharedPreferenceChangeListener
        )
        super.onDestroy()
    }

    override fun onPause() {
        dismissPendingDialog()

        // Ends the preference subscription made in onResume; the container stays usable for the
        // next resume.
        disposables.clear()
        super.onPause()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the two ringtone request codes give a category; every other code leaves it null for
        // the analytics calls below.
        var eventCategory: String? = null
        when (requestCode) {
            33 -> {
                eventCategory = "Messages ringtone"
            }
            35 -> {
                eventCategory = "IM ringtone"
            }
        }

        // This branch reads a crop result; a missing result makes result!! throw a
        // NullPointerException, which the RuntimeException handler turns into the generic error
        // dialog.
        if (requestCode == 203) {
            val result: CropImageView.CropResult? =
                data?.getParcelableExtra<CropImage.ActivityResult>("CROP_IMAGE_EXTRA_RESULT")
            if (resultCode == Activity.RESULT_OK) {
                log.info("Completed selecting a new avatar")

                // Holds the generic message unless an XMPP error maps to something more specific.
                var messageIdToShowForError = R.string.avatar_could_not_be_changed
                try {
                    val avatarManager = get<ImageFileUtils>()
                    // The picked image is copied to a local file and downsampled before any
                    // upload.
                    val avatarFile = avatarManager.copyUriToFile(requireActivity(), result!!.uri)
                    val resizedAvatar = avatarManager.downsampleImage(avatarFile!!)

                    // A failed downsample, or no IM connection manager yet, both end in the
                    // generic error and skip the upload.
                    if ((resizedAvatar == null) || (imProcessor == null)) {
                        log.error("Changing avatar failed, resizedAvatar $resizedAvatar imProcessor $imProcessor")
                        showErrorDialog(R.string.avatar_could_not_be_changed)
                    } else {
                        // The avatar is set through the IM connection first; only if that does not
                        // throw is it uploaded through the service and the file path saved.
                        imProcessor!!.setAvatar(resizedAvatar)
                        log.debug("Changing avatar on AMS succeeded, now update via EAS")

                        uploadAvatarImage(avatarFile)
                        // The path is saved last, so it is kept only after both the IM update and
                        // the upload call were made without an exception.
                        PreferenceStore2.putString("avatarPath", avatarFile.toString(), false)
                    }
                } catch (fnfe: FileNotFoundException) {
                    // Four exception types are caught separately; only the XMPP handler picks a
                    // message other than the generic one.
                    log.exception("Changing avatar failed", fnfe)
                    showErrorDialog(R.string.avatar_could_not_be_changed)
                } catch (ex: RuntimeException) {
                    log.exception("Changing avatar failed", ex)
                    showErrorDialog(R.string.avatar_could_not_be_changed)
                }
                catch(e: MalformedURLException) {
                    log.exception("Changing avatar failed", e)
                    showErrorDialog(R.string.avatar_could_not_be_changed)
                }
                catch(e: XMPPException.XMPPErrorException) {
                    log.exception("Changing avatar failed", e)
                    // Example: an error with condition not_allowed shows the service-disabled
                    // message, service_unavailable shows the unavailable message, and any other
                    // condition keeps the generic message.
                    when (e.stanzaError.condition) {
                        StanzaError.Condition.not_allowed -> {
                            log.warn("Received a 405 from the XMPP server")
                            messageIdToShowForError = R.string.cant_change_avatar_service_disabled
                        }
                        StanzaError.Condition.service_unavailable -> {
                            log.warn("Received a 503 from the XMPP server")
                            messageIdToShowForError = R.string.cant_change_avatar_service_unavailable
                        }
                        else -> {
                        }
                    }

                    showErrorDialog(messageIdToShowForError)
                }
            } else {
                log.info("Did not complete selecting a new avatar")
            }
        }

        // Checked for every request code, not only the ringtone ones; a tone is recorded only for
        // the two ringtone codes.
        if (resultCode == Activity.RESULT_OK) {
            // Found the requested tone and result successful. Record it.
            var uriString: String? = null
            // A null picked URI means silent, which is stored as a null string.
            val uri = data!!.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            if (uri != null) {
                uriString = uri.toString()
            }

            when (requestCode) {
                33 -> {
                    messagesRingtone = uriString
                    log.info("Message Ringtone picked URI: $uriString")
                    val values = ContentValues(1)
                    values.put("notify_sound", messagesRingtone)
                    // The messages ringtone is saved on the account through the service, while the
                    // IM ringtone below goes to the local ringtone repository.
                    remoteService!!.updateAccount(values)
                }
                35 -> {
                    imRingtone = uriString

                    log.info("IM Ringtone picked URI: $uriString")
                    imRingtoneSettings.putString("im ringtone", uriString)
                    // Choosing silent turns the IM ringtone flag off, so loadAccountValues later
                    // reads the IM ringtone as null.
                    imRingtoneSettings.putBoolean("im use ringtone", uriString != null)
                }
            }

            // Redraws so the picked tone's title shows in its row.
            refreshUi()
            analytics.trackEventWithData(
                "Setting changed",
                "Setting changed",
                eventCategory
            )
        } else {
            // Any result other than OK is recorded as a cancelled change for the same category.
            analytics.trackEvent(
                "Setting changed",
                "Setting changed",
                eventCategory,
                "Cancelled",
                "Cancelled"
            )
        }
    }

    // Returns false without calling the service when the fragment is detached or the action check
    // refuses; true only means the request was sent, and the result reaches the dialog through the
    // listener.
    override fun changeSecurityEmail(oldSecurityEmail: String, oldAllowEmailLogin: Boolean, newPassword: String, listener: ViewCallbacks.Listener): Boolean {
        if (isAdded && EnumMappings.canPerformAction(1, R.string.error_toast_preamble_update)) {
            remoteService!!.changeSecurityEmail(oldSecurityEmail, oldAllowEmailLogin, newPassword, listener)
            return true
        } else {
            return false
        }
    }

    // Same rule as changeSecurityEmail: false means nothing was sent to the service.
    override fun changePassword(oldPassword: String, newPassword: String, listener: ViewCallbacks.Listener): Boolean {
        if (isAdded && EnumMappings.canPerformAction(1, R.string.error_toast_preamble_update)) {
            // When the dialog's "Save" button is clicked, this will ask the
            // remote service to attempt to update the password on the server
            remoteService!!.changePassword(oldPassword, newPassword, listener)
            return true
        } else {
            return false
        }
    }

    override fun onNotifyWhenSelected(notifyWhen: NotifyWhen) {
        saveNotifyWhen(notifyWhen)
    }

    override fun onPermissionsRequested(granted: Boolean) {
        // requireView throws if the view is gone, so this callback expects the fragment's view to
        // exist.
        val checked = requireView().shareContactsWithAndroid.isChecked
        // Once the permission is granted and the switch is still off, a simulated tap lets the
        // switch's own click handler do the turning on; an already-on switch is left untouched.
        if (granted && !checked) {
            view?.findViewById<SwitchSettingsView>(R.id.shareContactsWithAndroid)?.performClick()
        }
    }

    override fun onSecurityEmailChanged(securityEmail: String, allowEmailLogin: Boolean) {
        // Ignored when detached, since the row and the stored values belong to this screen.
        if (isAdded) {
            this.securityEmail = securityEmail
            this.allowEmailLogin = allowEmailLogin
            requireView().securityEmailView.value = formatSecurityEmail(securityEmail)
            // The address is logged only after redaction.
            log.debug("Security email set to '${PiiRedactor.instance.redact(securityEmail)}', maybe clearing persistent notification")
            // A blank address keeps the reminder notification; a set one clears it, and only when
            // the reminder feature is on.
            if (!securityEmail.isNullOrEmpty()) {
                if (SecurityEmailReminder.isEnabled()) {
                    get<SecurityEmailNotifier>().clearNotification()
                }
            }
        }
    }

    /**
     * Sets listeners on all user-interactible fields on the setting screen to save any data
     * changed by the user and start any appropriate activities or fragments to provide further
     * interaction.
     */
    fun addClickListeners() {
        // Runs on every refreshUi with a bound service; setOnClickListener replaces the handler,
        // so handlers never accumulate.
        log.debug("addClickListeners")

        // Every row gets a SettingsFragmentClickListener that holds this fragment and a number of
        // its own.
        val root = requireView()
        root.findViewById<SettingsView>(R.id.notifyWhenView)
                .setOnClickListener(SettingsFragmentClickListener(this, 2))
        root.findViewById<SettingsView>(R.id.changePasswordView)
                .setOnClickListener(SettingsFragmentClickListener(this, 13))
        root.findViewById<SettingsView>(R.id.mobileNumberView)
                .setOnClickListener(SettingsFragmentClickListener(this, 16))
        root.findViewById<SettingsView>(R.id.messagesRingtoneView)
                .setOnClickListener(SettingsFragmentClickListener(this, 17))
        root.findViewById<SettingsView>(R.id.imRingtoneView)
                .setOnClickListener(SettingsFragmentClickListener(this, 19))
        root.findViewById<SettingsView>(R.id.securityEmailView)
                .setOnClickListener(SettingsFragmentClickListener(this, 20))
        root.findViewById<SettingsView>(R.id.persistentNotificationView)
                .setOnClickListener(SettingsFragmentClickListener(this, 3))
        root.findViewById<TitleOnlySettingsView>(R.id.appTermsView)
            .setOnClickListener(SettingsFragmentClickListener(this, 4))
        root.findViewById<TitleOnlySettingsView>(R.id.carrierTermsView)
            .setOnClickListener(SettingsFragmentClickListener(this, 5))
        root.findViewById<TitleOnlySettingsView>(R.id.helpView)
                .setOnClickListener(SettingsFragmentClickListener(this, 6))
        root.findViewById<TitleOnlySettingsView>(R.id.callHelpdeskView)
                .setOnClickListener(SettingsFragmentClickListener(this, 7))
        root.findViewById<TitleOnlySettingsView>(R.id.sendReportView)
            .setOnClickListener(SettingsFragmentClickListener(this, 21))
        root.findViewById<TitleOnlySettingsView>(R.id.aboutView)
                .setOnClickListener(SettingsFragmentClickListener(this, 22))
        root.findViewById<TitleOnlySettingsView>(R.id.tutorialsView)
                .setOnClickListener(SettingsFragmentClickListener(this, 23))
        root.findViewById<CheckboxSettingsView>(R.id.incomingPrimaryPhoneView)
                .setOnClickListener(SettingsFragmentClickListener(this, 8))
        root.findViewById<CheckboxSettingsView>(R.id.transcriptionsView)
                .setOnClickListener(SettingsFragmentClickListener(this, 9))
        root.findViewById<SettingsView>(R.id.imAddressView)
                .setOnClickListener(SettingsFragmentClickListener(this, 10))
        root.findViewById<SettingsView>(R.id.contactsToDisplayView)
                .setOnClickListener(SettingsFragmentClickListener(this, 11))
        root.findViewById<SwitchSettingsView>(R.id.shareContactsWithAndroid)
                .setOnClickListener(SettingsFragmentClickListener(this, 12))
        root.findViewById<CheckboxSettingsView>(R.id.analyticsView)
                .setOnClickListener(SettingsFragmentClickListener(this, 14))
        root.findViewById<CheckboxSettingsView>(R.id.callRatingView)
                .setOnClickListener(SettingsFragmentClickListener(this, 15))
    }

    // Each warning pairs a title string with a message string for the banner; the optional
    // branding message adds a third line.
    enum class Warning(val titleId: Int, val messageId: Int) {
        NO_NETWORK_CONNECTION(R.string.ERROR_NETWORK_ERROR_TITLE, R.string.ERROR_NETWORK_ERROR),
        RHINO_NO_WIFI_CONNECTION(R.string.settings_warning_title_vowifi_status, R.string.settings_warning_value_vowifi_off),
        SSL_PINNING_FAILURE(R.string.error_banner_title, R.string.error_dialog_ssl_pinning_failure),
        /**
         * Only this warning overrides the branding message, so it alone can show the emergency
         * location instructions.
         */
        NO_LOCATION(R.string.ERROR_NO_LOCATION_PERMISSION_ERROR_TITLE, R.string.ERROR_NO_LOCATION_PERMISSION_ERROR) {
            override fun getBrandingMessage(brandingUtils: BrandingUtils): String? {
                return brandingUtils.resources.getString(R.string.BRAND_EMERGENCY_LOCATION_INSTRUCTIONS)
            }
        };

        /**
         * null means the banner's branding line stays hidden.
         */
        open fun getBrandingMessage(brandingUtils: BrandingUtils): String? { return null }
    }

    // Headers are only ever made visible here; a header already visible stays so even if its rows
    // are hidden on a later pass.
    @MainThread
    fun updateSectionHeaders() {
        // A header shows when at least one of its rows is visible, so the row update methods must
        // run before this one.
        val accountRows = listOf(
                requireView().changePasswordView,
                requireView().securityEmailView)

        if (accountRows.any { it.visibility == View.VISIBLE }) {
            requireView().accountSettingsHeader.visibility = View.VISIBLE
        }

        if (requireView().incomingPrimaryPhoneView.visibility == View.VISIBLE) {
            requireView().incomingSettingsHeader.visibility = View.VISIBLE
        }

        val imRows = listOf(
                requireView().imAddressView,
                requireView().imRingtoneView
        )

        if (imRows.any { it.visibility == View.VISIBLE }) {
            requireView().imSettingsHeader.visibility = View.VISIBLE
        }

        if (requireView().contactsToDisplayView.visibility == View.VISIBLE) {
            requireView().contactsSettingsHeader.visibility = View.VISIBLE
        }

        val messageRows = listOf(
                requireView().notifyWhenView,
                requireView().messagesRingtoneView,
                requireView().transcriptionsView
        )

        if (messageRows.any { it.visibility == View.VISIBLE }) {
            requireView().messagesSettingsHeader.visibility = View.VISIBLE
        }

        if (requireView().analyticsView.visibility == View.VISIBLE) {
            requireView().analyticsHeader.visibility = View.VISIBLE
        }

        // The More header covers seven rows; one visible row is enough to show it.
        val moreRows = listOf(
                requireView().tutorialsView,
                requireView().aboutView,
                requireView().appTermsView,
                requireView().carrierTermsView,
                requireView().helpView,
                requireView().callHelpdeskView,
                requireView().sendReportView
        )

        if (moreRows.any { it.visibility == View.VISIBLE }) {
            requireView().moreHeader.visibility = View.VISIBLE
        }
    }

    /**
     * Reloads the user interface from the database and other sources.
     */
    @MainThread
    @Synchronized
    fun refreshUi() {
        // The connectivity value is stored on each pass so the connectivity receiver can detect
        // changes against it.
        isConnected = isNetworkConnected()

        log.debug("setupUI: isConnected=$isConnected")

        // Example: offline adds NO_NETWORK_CONNECTION and the banner expands; back online removes
        // it and the banner collapses, unless another warning is active.
        if (!initialized) {
            if (!isConnected) activeWarnings.add(Warning.NO_NETWORK_CONNECTION) else activeWarnings.remove(Warning.NO_NETWORK_CONNECTION)
            updateWarningBanner()
        }

        // With no bound service only the warning is updated and the screen stays hidden.
        if (remoteService != null) {
            // Click handlers, row values and the visible root all need the bound service, so they
            // are applied together.
            addClickListeners()
            updateAccountRows()
            fragmentView?.let { v ->
                v.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Updates the UI from the values of the various account-related fields as they are currently
     * loaded.
     */
    @MainThread
    fun updateAccountRows() {
        // Number rows show when either the number display or the mobile number display setting is
        // on.
        val simUnregistered = accountSettings.isNumberDisplayEnabled()
        val isVisibleAtLaunch = simUnregistered || accountSettings.isMobileNumberDisplayEnabled()

        listOf(
            Pair(requireView().findViewById<TextView>(R.id.businessPhoneNumber), businessNumber),
            Pair(requireView().findViewById<TextView>(R.id.mobilePhoneNumber), mobileNumber)
        ).forEach {
            val (v, n) = it
            // Example: display enabled with a business number that formats to empty hides that row
            // while the mobile row can still show; display disabled hides both whatever the
            // numbers are.
            if (isVisibleAtLaunch) {
                val item = phoneNumberFormatter.formatForDisplay(n)
                v.visibility = if (!item.isNullOrEmpty()) View.VISIBLE else View.GONE
                v.text = item
            } else {
                v.visibility = View.GONE
            }
        }
        requireView().contactName.visibility = View.VISIBLE
        requireView().contactName.text = contactName
        // A null contact name hides the name row.
        requireView().contactName.visibility = if (contactName != null) View.VISIBLE else View.GONE

        requireView().changePasswordView.visibility = View.VISIBLE
        // The password row is always shown but is enabled only while online and with no pending
        // request from the password expiry notifier.
        val passwordIsEnabled = isConnected && get<PasswordExpiryNotifier>().pendingRequest == null
        requireView().changePasswordView.applyEnabledState(true, passwordIsEnabled)

        // Any row update that throws ErrorStub stops the remaining updates in this block, so rows
        // after the throwing call keep their previous state.
        try {
            val isShowContacts = accountSettings.isShowContactsEnabled() // Can throw ErrorStub
            requireView().contactsToDisplayView.visibility = if (isShowContacts) View.VISIBLE else View.GONE
            requireView().shareContactsWithAndroid.isChecked = sharingPrefs.isSharingContacts()
            updateContactsSharingRow()

            // Sharing being off only hides the switch; its checked state and label are still set
            // above.
            val isContactsShared = accountSettings.isContactsSharingEnabled()
            if (!isContactsShared) {
                requireView().shareContactsWithAndroid.visibility = View.GONE
            }

            // The order of these calls matters only at the end: updateSectionHeaders reads the
            // visibility the others set.
            this.updateSecurityEmailRow()
            this.updatePrimaryPhoneRow()

            this.updateTranscriptionRows()

            // The tutorials row hides when no tutorials exist.
            val tutorialsAvailable = TutorialActivity.hasTutorials()
            requireView().tutorialsView.visibility = if (!tutorialsAvailable) View.GONE else View.VISIBLE

            updateCallRatingRow()
            updateAnalyticsRow()

            updateTermsRows()
            updateImSection()

            updateHelpRows()

            updatePersistentNotificationRow()

            updateSectionHeaders()
        } catch (e: ErrorStub) {
            log.warn("Account error")
            // The error is handed to its own handler with parent as the context.
            e.handle(parent)
        }
    }

    // The rating checkbox is shown only when calling is enabled and defaults to checked when no
    // rating preference has been stored.
    fun updateCallRatingRow() {
        val meetingEnabled = accountSettings.isCallingEnabled()
        if (meetingEnabled) {
            requireView().callRatingView.visibility = View.VISIBLE
            requireView().callRatingView.isChecked = callRatingPrefs.getBoolean("callRatingEnabled", true)
        }
        else {
            requireView().callRatingView.visibility = View.GONE
        }
    }

    // Updates only the IM ringtone and address rows and the avatar views; the IM section header is
    // handled in updateSectionHeaders.
    fun updateImSection() {
        val imEnabled = get<ChatPreferences>().isImEnabled()

        if (imEnabled) {
            // Uses the IM ringtone loaded by loadAccountValues, null when the IM ringtone is
            // switched off.
            requireView().imRingtoneView.value = getRingtoneTitle(imRingtone)

            // isSignOutSupported is the extension at the end of this file and returns the same
            // value as isImEnabled.
            val isSignOutSupported = get<ChatPreferences>().isSignOutSupported()
            if (!isSignOutSupported) {
                // An empty or missing address is shown as the no-chat-account text in italics.
                val imAddressFromStore = PreferenceStore2.getStringOrNull("im_address", true)
                val isAddressEmpty = imAddressFromStore.isNullOrEmpty()
                val imAddress = if (isAddressEmpty) {
                    this.getString(R.string.settings_im_no_chat_account)
                } else imAddressFromStore
                requireView().imAddressView.setItalic(isAddressEmpty)
                requireView().imAddressView.value = imAddress
            } else {
                // When sign-out is supported the row's visibility follows the stored signed out
                // flag; its text is not set on this path.
                if (PreferenceStore2.getBoolean("signed out", false)) {
                    requireView().imAddressView.visibility = View.GONE
                } else {
                    requireView().imAddressView.visibility = View.VISIBLE
                }
            }
        } else {
            // With IM off the placeholder replaces the avatar and the change photo icon, and both
            // IM rows are hidden.
            val imAddressView = requireView().imAddressView
            val imRingtoneView = requireView().imRingtoneView
            val avatarImageView = requireView().avatarImageView
            val avatarChangePhotoIcon = requireView().avatarChangePhotoIcon

            requireView().avatarPlaceholder.visibility = View.VISIBLE
            imAddressView.visibility = View.GONE
            imRingtoneView.visibility = View.GONE
            avatarImageView.visibility = View.GONE
            avatarChangePhotoIcon.visibility = View.GONE
        }
    }

    @MainThread
    fun updateSecurityEmailRow() {
        // Visibility follows the branding setting alone; the address comes from the field loaded
        // from the account.
        var isSecurityEmailVisible = branding.isSecurityEmailEnabled()

        if (isSecurityEmailVisible) {
            requireView().securityEmailView.value = formatSecurityEmail(securityEmail)
            requireView().securityEmailView.visibility = View.VISIBLE

        } else {
            requireView().securityEmailView.visibility = View.GONE
        }
    }

    // Releases without notification channels leave this row untouched.
    fun updatePersistentNotificationRow() {
        if (supportsNotificationChannels()) {
            requireView().persistentNotificationView.visibility = View.VISIBLE
            val channel = notificationManager.getNotificationChannel("persistent_channel")
            // A missing channel counts as on; only a channel whose importance is IMPORTANCE_NONE
            // shows off.
            val enabled = !(channel != null && channel.importance == NotificationManager.IMPORTANCE_NONE)

            if (enabled) {
                requireView().persistentNotificationView.value = getString(R.string.settings_persistent_notification_value_on)
            } else {
                requireView().persistentNotificationView.value = getString(R.string.settings_persistent_notification_value_off)
            }
        }
    }

    // The row shows only when calling is enabled, PPS data loads and that data allows the user to
    // set the primary phone; otherwise it is hidden.
    fun updatePrimaryPhoneRow() {
        // May return null, which takes the hidden branch.
        val ppsData: PPSData? = get<PpsStore>().getOrLoadPpsData()
        if (accountSettings.isCallingEnabled() && ppsData != null &&
                ppsData.userCanSetPrimaryPhone) {
            requireView().incomingPrimaryPhoneView.value = getString(R.string.settings_incoming_primary_values)
            requireView().incomingPrimaryPhoneView.isChecked = incomingPrimaryPhone
            requireView().incomingPrimaryPhoneView.visibility = View.VISIBLE
        } else {
            requireView().incomingPrimaryPhoneView.visibility = View.GONE
        }
    }

    @MainThread
    fun updateContactsSharingRow() {
        // Reads the paused flag from the sharing repository, with false when it has never been
        // stored.
        var isPausedAtStartup = sharingPrefs.getBoolean("SharingContactsPaused", false)
        val wasPausedAtStartup = sharingPrefs.isSharingContacts()
        // Once contacts permission is held, a stored paused flag is cleared and read again, so the
        // row can leave its paused label.
        if (permissionsHelper.hasContactsPermission() && isPausedAtStartup) {
            sharingPrefs.clearSharingPaused()
            isPausedAtStartup = sharingPrefs.getBoolean("SharingContactsPaused", false)
        }

        // The paused label shows only when the paused flag is still set and isSharingContacts
        // returned false; every other case shows the normal label.
        requireView().shareContactsWithAndroid.value =
                if (isPausedAtStartup && !wasPausedAtStartup)
                    getString(R.string.settings_share_with_android_paused_value)
                else getString(R.string.settings_share_with_android_value)
    }

    // A null or empty address shows the not-set text; otherwise the address is returned as is.
    fun formatSecurityEmail(securityEmail: String?): String {
        return if (securityEmail.isNullOrEmpty()) {
            getString(R.string.settings_field_not_set)
        } else securityEmail
    }

    // Everything here depends on voicemail being enabled in the account settings; when it is off,
    // all three voicemail rows are hidden.
    @UiThread
    fun updateTranscriptionRows() {
        val voicemailAvailable = accountSettings.isVoicemailEnabled()

        if (voicemailAvailable) {
            requireView().notifyWhenView.visibility = View.VISIBLE
            requireView().messagesRingtoneView.visibility = View.VISIBLE
            requireView().transcriptionsView.isChecked = transcriptionsEnabled
            requireView().transcriptionsView.visibility = if (transcriptionsAvailable) View.VISIBLE else View.GONE
            // notifyWhen!! throws if loadAccountValues has not set it, so account values must be
            // loaded before this runs with voicemail on.
            requireView().notifyWhenView.value = parent.getString(notifyWhen!!.stringId)
            requireView().messagesRingtoneView.value = getRingtoneTitle(messagesRingtone)
            // The messages ringtone row is disabled when notifications are set to Never, since no
            // tone would play.
            requireView().messagesRingtoneView.applyEnabledState(true, notifyWhen != NotifyWhen.Never)
        } else {
            requireView().transcriptionsView.visibility = View.GONE
            requireView().notifyWhenView.visibility = View.GONE
            requireView().messagesRingtoneView.visibility = View.GONE
        }
    }

    @UiThread
    fun updateTermsRows() {
        // The carrier name fills the carrier row's title.
        val carrier1 = branding.getCarrierName()
        val appName = getString(R.string.BRAND_NAME)
        // Both titles are built from the same format string with a different name.
        requireView().appTermsView.name =
            getString(R.string.settings_terms_title, appName)
        requireView().appTermsView.visibility = View.VISIBLE
        requireView().carrierTermsView.name =
            getString(R.string.settings_terms_title, carrier1)
        // The carrier row gets its title but is hidden on every pass.
        requireView().carrierTermsView.visibility = View.GONE
    }

    @MainThread
    fun updateHelpRows() {
        // Show or hide the help button based on whether there is a URL.
        val length = branding.resources.getString(R.string.BRAND_HELP_URL).length
        // An empty help URL string hides the help row.
        requireView().helpView.visibility = if (length > 0) View.VISIBLE else View.GONE

        // The helpdesk row needs both a brand helpdesk number and the helpdesk account setting.
        val canShowHelpdesk = branding.getHelpdeskNumber().isNotEmpty() && accountSettings.isHelpdeskEnabled()
        requireView().callHelpdeskView.visibility = if (canShowHelpdesk) View.VISIBLE else View.GONE
    }

    /**
     * Call when info changes that affect whether the banner can be shown or is pertinent to the
     * user, e.g. if there is no network connection or an SSL pinning failure.
     */
    @MainThread
    fun updateWarningBanner() {
        // Returns early when the layout has no banner, or when the view no longer exists.
        if (view?.findViewById<View>(R.id.warningBanner) == null) {
            log.warn("No warning banner view found")
            return
        }

        // The first active warning in priority order is shown.
        val enumWarning = listOf(
                Warning.NO_NETWORK_CONNECTION, Warning.RHINO_NO_WIFI_CONNECTION,
                Warning.SSL_PINNING_FAILURE, Warning.NO_LOCATION
        ).firstOrNull { activeWarnings.contains(it) }
        // Example: with SSL_PINNING_FAILURE and NO_LOCATION both active, the pinning warning is
        // shown because it comes first in the list, and NO_LOCATION's branding text is not shown.
        if (enumWarning != null) {
            log.debug("Show warning banner: $enumWarning")
            view?.findViewById<TextView>(R.id.warningBannerTitle)?.setText(resources.getString(enumWarning.titleId))
            view?.findViewById<TextView>(R.id.warningBannerValue)?.setText(resources.getString(enumWarning.messageId))
            // The branding line is shown only when the warning gives a non-blank message and the
            // text is still non-empty after the typeface is applied.
            view?.findViewById<TextView>(R.id.warningBannerBrandingValue)?.let {
                val brandingWarning = enumWarning.getBrandingMessage(branding)
                val isWarningNeeded = !brandingWarning.isNullOrBlank()
                var isVisible = false
                if (isWarningNeeded) {
                    it.text = brandingWarning
                    TypefaceHelper.applyTo(it, it.context)
                    isVisible = it.text.isNotEmpty()
                }
                it.visibility = if (isVisible) View.VISIBLE else View.GONE
            }

            // Expands only from a hidden state, so the animation does not replay while the banner
            // is already open.
            if (requireView().findViewById<View>(R.id.warningBanner).visibility != View.VISIBLE) {
                requireView().findViewById<View>(R.id.warningBanner).let {
                    expand(it, null)
                }
            }
        } else if (requireView().findViewById<View>(R.id.warningBanner).visibility == View.VISIBLE) {
            // Collapses only a visible banner; with no warning and a hidden banner nothing
            // happens.
            log.debug("Hide warning banner")

            requireView().findViewById<View>(R.id.warningBanner).let {
                collapse(it, null)
            }
        }
    }

    /**
     * Utility method showing an error dialog with the specified message.
     *
     * @param messageId ID of the string resource to display as the dialog's message.
     */
    @MainThread
    fun showErrorDialog(messageId: Int) {
        // The dialog has a single OK button with no listener, which only closes it.
        AlertDialog.Builder(requireActivity())
                .setMessage(messageId)
                .setPositiveButton(R.string.global_OK, null)
                .show()
    }

    /**
     * Shows the change password dialog.
     */
    fun showChangePasswordDialog() {
        // An existing dialog with this tag is reused so a second tap does not stack another one.
        var dialog = requireActivity()
                .supportFragmentManager.findFragmentByTag("ChangePassword") as? ChangePasswordDialog

        if (dialog == null) {
            // The sync preference decides whether the dialog is created with the numeric argument
            // set; it is read only when a new dialog is made.
            val filtering : Boolean = PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.SyncPINAndPassword", false)

            dialog = ChangePasswordDialog()

            val args = Bundle(1)
            args.putBoolean("numeric", filtering)
            dialog.arguments = args

            dialog.passwordChanger = this
        }

        // Shown only if not already added, so a dialog that is on screen is left as it is.
        if (!dialog.isAdded) {
            dialog.show(requireActivity().supportFragmentManager, "ChangePassword")
        }
    }

    /**
     * Shows the dialog for changing the security email address.
     */
    fun showChangeSecurityEmailDialog() {
        // Unlike the password dialog, a new dialog is made every time; it starts from the security
        // email and login values loaded from the account.
        val changeSecurityEmailDialog = SecurityEmailDialog()
        val args = Bundle(1)
        args.putString("oldSecurityEmail", securityEmail)
        args.putBoolean("oldAllowEmailLogin", allowEmailLogin)
        args.putBoolean("allowEmailLoginExists", allowEmailLoginExists)
        changeSecurityEmailDialog.arguments = args
        changeSecurityEmailDialog.listener = this
        changeSecurityEmailDialog.show(requireActivity().supportFragmentManager, "ChangeSecurityEmailDialog")
    }

    /**
     * Stops listening for connectivity changes.
     */
    fun dismissPendingDialog() {
        // Safe to call repeatedly: after the first call the field is null and later calls do
        // nothing.
        if (connectivityReceiver != null) {
            connectivityReceiver!!.unregister(parent)
            connectivityReceiver = null
        }
    }

    /**
     * Saves the user's choice of when to be notified.
     */
    fun saveNotifyWhen(notifyWhenValue: NotifyWhen) {
        // Does nothing once detached, so a late dialog callback changes no state.
        if (!isAdded) {
            return
        }
        notifyWhen = notifyWhenValue
        // Update on server
        val values = ContentValues(1)
        // The enum's value field is what is sent to the server and to analytics.
        val intNotifyWhenValue = notifyWhenValue.value
        values.put("notify_when", intNotifyWhenValue)
        // The new value is stored on the account through the service, which must be bound.
        remoteService!!.updateAccount(values)

        // The row text is set again after the redraw so it shows the chosen value directly.
        refreshUi()
        analytics.trackEventWithParams(
            "Setting changed",
            "Setting changed",
            "Notify me when",
            "When",
            intNotifyWhenValue
        )

        requireView().notifyWhenView.value = parent.getString(notifyWhenValue.stringId)
    }

    /**
     * Opens a ringtone picker for the IM ringtone
     */
    fun openImRingtonePicker() {
        log.info("Clicked 'IM ringtone'")

        // The current IM ringtone is passed in so the picker can start on it.
        val intent = imRingtoneIntentFactory.createIntent(
            imRingtone,
            RingtoneManager.TYPE_NOTIFICATION,
            Settings.System.DEFAULT_NOTIFICATION_URI,
            true,
            R.string.settings_im_ringtone_title
        )
        // The result comes back to onActivityResult under the same request code, where it is
        // stored in the ringtone repository.
        startActivityForResult(intent, 35)
    }

    /**
     * Uploads an avatar image to the server
     *
     * @param avatarImage the avatar image file
     */
    fun uploadAvatarImage(avatarImage: File) {
        val fileManager = get<ImageFileUtils>()
        // The file is sent as a Base64 string, not as raw bytes.
        val encodedAvatar = fileManager.encodeToBase64(avatarImage)
        remoteService!!.uploadAvatar(encodedAvatar, AvatarChangeListener())
    }

    /**
     * Returns the title of the given ringtone, or the "silent" text if there is none.
     *
     * @param ringtoneUri URI representing the current ringtone used
     */
    fun getRingtoneTitle(ringtoneUri: String?): String {
        var ringtoneTitle: String
        // Example: null gives the silent text, and so does a URI the ringtone manager cannot
        // resolve; a resolvable URI gives the ringtone's own title.
        if (ringtoneUri != null) {
            val notificationTone = RingtoneManager.getRingtone(parent, Uri.parse(ringtoneUri))
            if (notificationTone != null) {
                ringtoneTitle = notificationTone.getTitle(parent)
            } else {
                ringtoneTitle = getString(R.string.settings_ringtone_silent)
            }

        } else {
            ringtoneTitle = getString(R.string.settings_ringtone_silent)
        }

        return ringtoneTitle
    }

    @UiThread
    fun updateAnalyticsRow() {
        // Analytics counts as enabled when the preference has never been stored.
        val analyticsEnabled = PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.AnalyticsEnabled", true)

        // The row shows only if at least one tracker is both configured and a user tracker; its
        // checked state is set even while hidden.
        val hasOptionalAnalytics = analytics.trackers.any { it.isConfigured() && it.isUserTracker() }
        requireView().analyticsView.visibility = if (hasOptionalAnalytics)  View.VISIBLE else View.GONE
        requireView().analyticsView.value = getString(R.string.settings_analytics_value)
        requireView().analyticsView.isChecked = analyticsEnabled
    }

    fun loadAccountValues() {
        // Returns early when unbound or when the service has no mailbox values, so the fields keep
        // whatever they held before.
        val service = remoteService ?: return
        val account = service.getMailboxValues() ?: return

        // The business number is taken from the PPS store and formatted here; the mobile number is
        // formatted later, in updateAccountRows.
        businessNumber = phoneNumberFormatter.formatForDisplay(get<PpsStore>().getBusinessNumber())
        contactName = account.getAsString("display_name")
        incomingPrimaryPhone = MessageColumns.INSTANCE.getBooleanValue(account, "incoming_primary_phone", false)
        securityEmail = account.getAsString("security_email")
        allowEmailLogin = MessageColumns.INSTANCE.getBooleanValue(account, "allow_email_login", false)
        allowEmailLoginExists = MessageColumns.INSTANCE.getBooleanValue(account, "allow_email_login_exists", false)
        mobileNumber = get<BaseInfoRepository>().getMobileNumber()

        // Transcription availability comes from the class of service, while the enabled flag comes
        // from the account.
        val cosVoicemail = accountSettings.getCosSettingsState().cos.isVoicemailTranscriptionAllowed
        transcriptionsAvailable = cosVoicemail

        transcriptionsEnabled = MessageColumns.INSTANCE.getBooleanValue(account, "show_stt", false)

        // A missing notify_when value is treated as 0.
        val notifyWhenOrdinal = account.getAsInteger("notify_when")
        // Example: stored value 2 gives Text when transcriptions are available but Voicemail when
        // not; 0 gives Never either way.
        notifyWhen = if (transcriptionsAvailable) {
            // With transcriptions available, any value outside 0 to 3 throws
            // IndexOutOfBoundsException.
            when (notifyWhenOrdinal ?: 0) {
                0 -> NotifyWhen.Never
                1 -> NotifyWhen.Voicemail
                2 -> NotifyWhen.Text
                3 -> NotifyWhen.Both
                else -> throw IndexOutOfBoundsException()
            }
        } else {
            // Without transcriptions, only "never" or "voicemail" apply.
            when (notifyWhenOrdinal ?: 0) {
                // Without transcriptions every non-zero value becomes Voicemail, so out-of-range
                // values do not throw here.
                0 -> NotifyWhen.Never
                else -> NotifyWhen.Voicemail
            }
        }

        messagesRingtone = account.getAsString("notify_sound")
        // The IM ringtone is read only while it is enabled, so a disabled ringtone shows as
        // silent.
        imRingtone = if (imRingtoneSettings.isImRingtoneEnabled()) {
            imRingtoneSettings.getImRingtone()
        } else {
            null
        }
    }

    fun supportsNotificationChannels(): Boolean {
        // Notification channels exist from Android 8.0 (API level 26) onward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    fun handleChangePasswordExtra(intent: Intent) {
        val changePassword = intent.getBooleanExtra("ChangePassword", false)
        if (changePassword) {
            // The extra is reset first, so a recreated activity with the same intent does not show
            // the dialog again.
            intent.putExtra("ChangePassword", false)
            showChangePasswordDialog()
        }
    }

    companion object {
        @JvmField
        val log = Logger(SettingsFragment::class.java)
    }
}
/**
 * Each of these properties calls findViewById on every access; an id missing from the layout gives
 * a null that fails where it is used.
 */
private val View.newSettingsToolbar get() = findViewById<com.cysadex.common.frontend.MaxToolbar>(R.id.newSettingsToolbar)
private val View.changeAvatarButton get() = findViewById<View>(R.id.changeAvatarButton)
private val View.avatarImageView get() = findViewById<android.widget.ImageView>(R.id.avatarImageView)
private val View.avatarChangePhotoIcon get() = findViewById<android.widget.ImageView>(R.id.avatarChangePhotoIcon)
private val View.avatarPlaceholder get() = findViewById<android.widget.ImageView>(R.id.avatarPlaceholder)
private val View.contactName get() = findViewById<android.widget.TextView>(R.id.contactName)
private val View.accountSettingsHeader get() = findViewById<SettingsHeaderView>(R.id.accountSettingsHeader)
private val View.imSettingsHeader get() = findViewById<SettingsHeaderView>(R.id.imSettingsHeader)
private val View.incomingSettingsHeader get() = findViewById<SettingsHeaderView>(R.id.incomingSettingsHeader)
private val View.messagesSettingsHeader get() = findViewById<SettingsHeaderView>(R.id.messagesSettingsHeader)
private val View.contactsSettingsHeader get() = findViewById<SettingsHeaderView>(R.id.contactsSettingsHeader)
private val View.analyticsHeader get() = findViewById<SettingsHeaderView>(R.id.analyticsHeader)
private val View.moreHeader get() = findViewById<SettingsHeaderView>(R.id.moreHeader)
private val View.aboutView get() = findViewById<TitleOnlySettingsView>(R.id.aboutView)
private val View.analyticsView get() = findViewById<CheckboxSettingsView>(R.id.analyticsView)
private val View.appTermsView get() = findViewById<TitleOnlySettingsView>(R.id.appTermsView)
private val View.callHelpdeskView get() = findViewById<TitleOnlySettingsView>(R.id.callHelpdeskView)
private val View.callRatingView get() = findViewById<CheckboxSettingsView>(R.id.callRatingView)
private val View.carrierTermsView get() = findViewById<TitleOnlySettingsView>(R.id.carrierTermsView)
private val View.changePasswordView get() = findViewById<SettingsView>(R.id.changePasswordView)
private val View.contactsToDisplayView get() = findViewById<SettingsView>(R.id.contactsToDisplayView)
private val View.helpView get() = findViewById<TitleOnlySettingsView>(R.id.helpView)
private val View.imAddressView get() = findViewById<SettingsView>(R.id.imAddressView)
private val View.imRingtoneView get() = findViewById<SettingsView>(R.id.imRingtoneView)
private val View.incomingPrimaryPhoneView get() = findViewById<CheckboxSettingsView>(R.id.incomingPrimaryPhoneView)
private val View.messagesRingtoneView get() = findViewById<SettingsView>(R.id.messagesRingtoneView)
private val View.notifyWhenView get() = findViewById<SettingsView>(R.id.notifyWhenView)
private val View.persistentNotificationView get() = findViewById<SettingsView>(R.id.persistentNotificationView)
private val View.securityEmailView get() = findViewById<SettingsView>(R.id.securityEmailView)
private val View.sendReportView get() = findViewById<TitleOnlySettingsView>(R.id.sendReportView)
private val View.shareContactsWithAndroid get() = findViewById<SwitchSettingsView>(R.id.shareContactsWithAndroid)
private val View.transcriptionsView get() = findViewById<CheckboxSettingsView>(R.id.transcriptionsView)
private val View.tutorialsView get() = findViewById<TitleOnlySettingsView>(R.id.tutorialsView)

/** The chats screen offers "sign out of chat" whenever chat is on (CurrentChatsFragment). */
private fun ChatPreferences.isSignOutSupported(): Boolean = isImEnabled()
