package max

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import us.zoom.sdk.MobileRTCSDKError
import us.zoom.sdk.ZoomSDK

/**
 * The app's one handle on the meeting SDK: initialises it, signs the user in with the account's
 * web collaboration token, and holds the meeting-wide audio and notification switches.
 */
class ZoomManager private constructor() : KoinComponent {

    /** Told whether signing in to the SDK worked. */
    interface LoginCallback {
        fun onSuccess()
        fun onFailure(errorCode: ErrorCode)
    }

    /** Told the web collaboration token that a refresh of the account fetched, or why it failed. */
    interface LogoutCallback {
        fun onSuccess(token: String)
        fun onFailure(error: ErrorCode?)
    }

    @JvmField
    val sdkWrapper = ZoomSdkProvider()

    /** Sign-in runs here, off the caller's thread. */
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var appContext: Context? = null

    /** While false, the SDK's participant-joined notifications are held back (during an uplift). */
    @Volatile
    var joinNotificationsEnabled = true
        private set

    private val sdk: ZoomSDK
        get() = sdkWrapper.zoomSdk as ZoomSDK

    fun init(context: Context) {
        appContext = context.applicationContext
        val ready = sdk.initialize(context.applicationContext)
        LOG.info("Meeting SDK initialised: $ready")
        // The coordinator builds its meeting processor once told (MeetingSdkReceiver).
        context.sendBroadcast(Intent("com.cysadex.cp.New_Horizon_Communications_1216.meeting.SDK_INITIALISED").setPackage(context.packageName))
    }

    fun isSdkReady(): Boolean = sdk.isInitialized

    /** Signs in with the token of the coordinator's account; a missing token leaves the SDK signed out. */
    fun loginWithToken(coordinator: AppCoordinator) {
        val token = coordinator.sipCallbacks.getWebCollabToken()
        if (token == null) {
            LOG.warn("No web collaboration token - cannot sign in to the meeting SDK")
            return
        }
        coroutineScope.launch {
            val result = sdk.loginWithToken(token)
            LOG.info("Meeting SDK sign-in result: $result")
        }
    }

    fun enableJoinNotifications() {
        LOG.info("Enable meeting join notifications")
        joinNotificationsEnabled = true
    }

    fun disableJoinNotifications() {
        LOG.info("Disable meeting join notifications")
        joinNotificationsEnabled = false
    }

    /** Meeting audio plays through the device, so the speakerphone is the device's own. */
    fun setSpeakerphone(on: Boolean) {
        val context = appContext ?: return
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.isSpeakerphoneOn = on
    }

    /** Signs in unless already signed in; forceNewAccount signs out first and signs in afresh. */
    internal fun signIn(token: String?, forceNewAccount: Boolean, callback: LoginCallback) {
        if (!isSdkReady()) {
            callback.onFailure(ErrorCode.ZOOM_SDK_ERROR)
            return
        }
        if (sdk.isLoggedIn) {
            if (!forceNewAccount) {
                callback.onSuccess()
                return
            }
            sdk.logoutZoom()
        }
        if (token == null) {
            callback.onFailure(ErrorCode.NOT_AUTHENTICATED)
            return
        }
        if (sdk.loginWithToken(token) == MobileRTCSDKError.SDKERR_SUCCESS) {
            callback.onSuccess()
        } else {
            callback.onFailure(ErrorCode.INVALID_TOKEN)
        }
    }

    companion object {
        @JvmField
        val LOG = AppLog2(ZoomManager::class.java)

        val instance: ZoomManager by lazy { ZoomManager() }

        fun getInstance2(): ZoomManager = instance
    }
}
