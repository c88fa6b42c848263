package max

import android.content.Context
import android.content.Intent
import android.os.Handler
import com.cysadex.engine.AppService

/**
 * Schedules the next SIP registration: a refresh before a successful registration expires, or a
 * retry after a failed one, backing off as failures repeat (the count starts again on a new
 * network). When it fires it asks the AppService to register.
 */
class RegistrationTimer(private val context: Context, private val handler: Handler) {
    companion object {
        @JvmField
        val LOG = AppLog2(RegistrationTimer::class.java)

        /** First retry after a failure; doubled for each further failure up to the expiry. */
        const val RETRY_BASE_MS = 5000L
    }

    var failureCount = 0

    private val task = Runnable {
        LOG.info("Registration timer fired")
        context.startService(
            Intent(context, AppService::class.java)
                .setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.REGISTER")
                .putExtra("registration_log", "Registration timer")
        )
    }

    /** Starts (or restarts) the timer for a registration of [expirySeconds] that did or did not succeed. */
    fun start(expirySeconds: Int, success: Boolean) {
        cancel()
        val expiryMs = expirySeconds.coerceAtLeast(1) * 1000L
        val delay = if (success) {
            failureCount = 0
            // Refresh with a quarter of the registration's lifetime left.
            expiryMs * 3 / 4
        } else {
            failureCount++
            (RETRY_BASE_MS shl (failureCount - 1).coerceAtMost(16)).coerceAtMost(expiryMs)
        }
        LOG.info("Register again in $delay ms (failures $failureCount)")
        handler.postDelayed(task, delay)
    }

    fun cancel() {
        handler.removeCallbacks(task)
    }
}
