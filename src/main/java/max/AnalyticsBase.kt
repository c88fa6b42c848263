package max

import android.content.Context
import com.cysadex.analytics.Analytics
import com.cysadex.analytics.AnalyticsEnvironment

/**
 * A destination for analytics events that [AnalyticsTracker] passes events to: set up once with the
 * app's environment, asked whether it is active, and given each event, crash and user id.
 */
abstract class AnalyticsBase {

    /** The app's environment, set by [initialise]. */
    lateinit var environment: AnalyticsEnvironment

    /** Whether the tracker is enabled when nothing else says otherwise. */
    open val enabledByDefault: Boolean = false

    /** Works out again whether the tracker is enabled. */
    open fun refreshEnabled(): Boolean = enabledByDefault

    open fun isEnabled(): Boolean = refreshEnabled()

    /** Whether the tracker has what it needs to send (for example an upload address). */
    open fun isConfigured(): Boolean = true

    /** Trackers that receive every event. */
    open fun isAlwaysActive(): Boolean = isEnabled() && isConfigured()

    /** Trackers that receive only the events sent to user trackers. */
    open fun isUserTracker(): Boolean = false

    open fun initialise(context: Context, environment: AnalyticsEnvironment) {
        this.environment = environment
    }

    /** Passes one event on to [logEvent]. */
    fun track(event: String, params: Analytics?, trail: AnalyticsTrail?, sync: Boolean) {
        logEvent(event, params, trail, sync)
    }

    abstract fun logEvent(event: String, analytics: Analytics?, trail: AnalyticsTrail?, forceUpload: Boolean)

    open fun reportCrash(exceptionCaught: Boolean, hash: Int, error: String, message: String, throwable: Throwable) {}

    open fun setIdentifier(identifier: String?) {}

    open fun onLogin() {}

    open fun onStop() {}

    /** Called when the app terminates. */
    fun shutdown() {
        onStop()
    }

    companion object {
        @JvmField
        val LOG = AppLog2(AnalyticsBase::class.java)
    }
}
