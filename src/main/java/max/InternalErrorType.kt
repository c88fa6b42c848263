/*
 * Maps each internal error code to a message resource and to a handler that reacts to it for the
 * account identified by a number. Several codes delegate to another constant's handleInternal, so
 * both the original and the target log. MissingUsername, RetryExceeded and SubscriberBlocked go
 * through AuthFailed, FailedGet and MissingConfigItem go through InternalError, and
 * BadSubscriberType goes through BadCos. The Boolean result tells the caller whether the error was
 * dealt with. Only InternalError and the two codes routed to it return false. Dependencies come
 * from Koin, resolved either lazily or at the moment of handling.
 */
package max

import android.accounts.Account
import android.content.Context
import androidx.annotation.StringRes
import com.cysadex.cp.New_Horizon_Communications_1216.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import max.PasswordExpiryNotifier as ErrorPasswordExpiryNotifier

/**
 * The internal error codes reported to the application, each with the string resource of its
 * error message.
 */
enum class InternalErrorType(@StringRes @JvmField protected val errorStringRes: Int) : KoinComponent {
    BadCos(R.string.ERROR_NOT_CONFIGURED) {
        override fun handleInternal(context: Context, number: String): Boolean {
            LOG.info("handleInternal, BadCOS")

            // Store the error message.
            val errorMessage = context.getString(errorStringRes)
            // errorStringRes here always belongs to BadCos, even when BadSubscriberType delegates.
            // Both use the same not-configured resource, so the stored text is the same either
            // way.
            PreferenceStore2.putString(
                    "com.cysadex.cp.New_Horizon_Communications_1216.ErrorMessage",
                    errorMessage,
                    false
            )

            return true
        }
    },
    /**
     * Returning false reports the error as unhandled, and FailedGet and MissingConfigItem pass
     * that answer on unchanged.
     */
    InternalError(R.string.ERROR_SERVER_ERROR) {
        override fun handleInternal(context: Context, number: String): Boolean {
            LOG.info("handleInternal, InternalError")

            // we are currently not handling any internal error
            return false
        }
    },
    MissingUsername(R.string.ERROR_NO_USERNAME) {
        override fun handleInternal(context: Context, number: String): Boolean {
            LOG.info("handleInternal, MissingUsername")
            return InternalErrorType.AuthFailed.handleInternal(context, number)
        }
    },

    /**
     * Nothing is done beyond logging, yet true is returned, so the caller treats this error as
     * handled.
     */
    MissingParameter(R.string.ERROR_NO_PASSWORD) {
        override fun handleInternal(context: Context, number: String): Boolean {
            LOG.info("handleInternal, MissingParameter")
            return true
        }
    },
    FailedGet(R.string.ERROR_SERVER_ERROR) {
        override fun handleInternal(context: Context, number: String): Boolean {
            LOG.info("handleInternal, FailedGet")
            return InternalErrorType.InternalError.handleInternal(context, number)
        }
    },
    MissingConfigItem(R.string.ERROR_SERVER_ERROR) {
        override fun handleInternal(context: Context, number: String): Boolean {
            LOG.info("handleInternal, MissingConfigItem")
            return InternalErrorType.InternalError.handleInternal(context, number)
        }
    },

    RetryExceeded(R.string.ERROR_RETRY_LIMIT_EXCEEDED) {
        override fun handleInternal(context: Context, number: String): Boolean {
            LOG.info("handleInternal, RetryExceeded")
            return InternalErrorType.AuthFailed.handleInternal(context, number)
        }
    },

    SubscriberBlocked(R.string.ERROR_ACCOUNT_BLOCKED) {
        override fun handleInternal(context: Context, number: String): Boolean {
            LOG.info("handleInternal, SubscriberBlocked")
            return InternalErrorType.AuthFailed.handleInternal(context, number)
        }
    },

    /**
     * Works in two steps: it invalidates the cached auth token of the account whose name is the
     * number and whose type is the preference key prefix, then reports a PPS auth error for that
     * number to the password expiry notifier. It always returns true.
     */
    AuthFailed(R.string.ERROR_BAD_CREDENTIALS) {
        override fun handleInternal(context: Context, number: String): Boolean {
            LOG.info("handleInternal, AuthFailed")

            // Invalidate the auth token stored for this account.
            val account = Account(number, PreferenceStore2.keyPrefix)
            accountManager.value.invalidateAuthToken(account)

            // Notify the password expiry notifier of the auth error.
            get<ErrorPasswordExpiryNotifier>().notifyPasswordExpiry(
                    number, false,
                    ErrorPasswordExpiryNotifier.FailureReason.PPS_AUTH_ERROR
            )
            return true
        }
    },

    BadSubscriberType(R.string.ERROR_NOT_CONFIGURED) {
        override fun handleInternal(context: Context, number: String): Boolean {
            LOG.info("handleInternal, BadSubscriberType")
            return InternalErrorType.BadCos.handleInternal(context, number)
        }
    },

    /**
     * The upgrade handling is left to ClientUpgradeHandler, which is fetched from Koin on every
     * call rather than held.
     */
    ClientOutOfDate(R.string.notification_body_upgrade) {
        override fun handleInternal(context: Context, number: String): Boolean {
            LOG.info("handleInternal, ClientOutOfDate")
            get<ClientUpgradeHandler>().onClientOutOfDate(number)
            return true
        }
    };

    /**
     * inject returns a Lazy, so the AccountHelper is only resolved from Koin the first time
     * AuthFailed reads accountManager.value, not when the enum is loaded.
     */
    protected val accountManager = inject<AccountHelper>()

    /**
     * Handles the internal error
     * @param context the context to use
     * @param number the number of the account
     * @return whether the error was handled
     */
    abstract fun handleInternal(context: Context, number: String): Boolean

    companion object {
        private val LOG = AppLog2(InternalErrorType::class.java)
    }
}
