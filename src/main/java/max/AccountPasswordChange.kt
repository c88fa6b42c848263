package max

import com.cysadex.cp.New_Horizon_Communications_1216.R
import java.io.IOException
import kotlin.concurrent.thread

/**
 * Changes the account's password on the server. The new password is checked against the class of
 * service's limits, then posted through the mailbox's session (the security message) on a
 * background thread; the session keeps the new password. The listener hears onDismiss, or
 * onFailure with the message for the user.
 */
fun AccountService.changePassword(oldPassword: String, newPassword: String, listener: ViewCallbacks.Listener) {
    val manager = (this as AccountSession).mailboxScheduler
    val context = manager.context
    thread(name = "ChangePassword") {
        try {
            val syncThread = manager.requireMailboxHandle().mainThread
            val request = syncThread.syncSources.sendNewPasswordOrEmailAddress
            synchronized(request) {
                request.setNewPassword(oldPassword, newPassword, false)
                syncThread.commandSender.write(request, "data.js")
            }
            manager.mailbox?.getHostHandler()?.setPassword(newPassword)
            PasswordChangeRequest.log.info("Password changed")
            listener.onDismiss()
        } catch (e: PasswordRequirement) {
            listener.onFailure(context.resources.getQuantityString(e.messageResId, e.count, e.count))
        } catch (e: ChangePasswordException) {
            // The server's reason as the security message worded it for the user (ServerEntity)
            PasswordChangeRequest.log.info("Password change refused: $e")
            listener.onFailure(e.message)
        } catch (e: VVMException) {
            PasswordChangeRequest.log.info("Password change refused: $e")
            listener.onFailure(context.getString(e.messageId()))
        } catch (e: IOException) {
            PasswordChangeRequest.log.info("Password change failed: $e")
            listener.onFailure(context.getString(R.string.ERROR_NETWORK_ERROR))
        } catch (e: Exception) {
            PasswordChangeRequest.log.info("Password change failed: $e")
            listener.onFailure(context.getString(R.string.ERROR_CHANGE_PASSWORD_NOTLOGGEDIN))
        }
    }
}
