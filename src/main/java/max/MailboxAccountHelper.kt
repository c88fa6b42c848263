/*
 * Holds mailbox login helpers: checking a mailbox number's length against brand-configured
 * lengths, clearing remembered credentials from preferences and encrypted storage, and showing
 * either a forgotten-details link or a generic message. Koin supplies the dependencies; the
 * encrypted store is injected lazily, and BrandingUtils is fetched on each call.
 */
package max

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.cysadex.cp.New_Horizon_Communications_1216.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

object MailboxAccountHelper : KoinComponent {

    val LOG = AppLog2(MailboxAccountHelper::class.java)
    private val accountService: EncryptedPreferences by inject()

    fun isValidMailboxNumber(context: Context, number: String): Boolean {
        val mailboxLength = context.getString(R.string.BRAND_MAILBOX_LENGTH)
        // BRAND_MAILBOX_LENGTH is a comma-separated list, such as "8,10"; trailing empty pieces
        // from a final comma are dropped, but any other non-numeric piece makes parseInt throw
        // NumberFormatException.
        val formats = mailboxLength.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
        return formats
            .map { Integer.parseInt(it) }
            .any { number.replace("-", "").length == it }
    }

    fun clearSavedCredentials() {
        run {
            PreferenceStore2.putBoolean("remember password", false)
            PreferenceStore2.remove("saved mailbox", true)
        }
        // The remember flag and saved mailbox are cleared in preferences, while the password is
        // removed from the encrypted store.
        accountService.removeValue("commppassword")
    }

    fun updateForgotPasswordLink(activity: Activity, forgetPasswordLink: MaterialButton, forgetPasswordMessage: TextView, setupAccount: MaterialButton) {
        val brandingUtils = get<BrandingUtils>()
        // An empty brand string becomes null, so it also takes the generic-message branch.
        val forgotPasswordURL = brandingUtils.resources.getString(R.string.BRAND_FORGOTTEN_DETAILS_URL).takeIf { it != "" }
        if (forgotPasswordURL.isNullOrEmpty()) {
            // there is no forgot password url so just display the generic message
            LOG.debug("No forgotten details URL, showing generic message")
            forgetPasswordLink.visibility = View.GONE
            forgetPasswordMessage.visibility = View.VISIBLE
            setupAccount.visibility = View.GONE
        } else {
            // the forgot password url is defined, so display link to it
            LOG.debug("Forgotten details URL defined, showing link")
            setupAccount.visibility = View.GONE
            forgetPasswordLink.visibility = View.VISIBLE
            forgetPasswordMessage.visibility = View.GONE
            // The setup button is hidden in both branches, and the click is handled by a
            // ContactClickListener given the URL.
            forgetPasswordLink.setOnClickListener(ContactClickListener(activity, forgotPasswordURL))
        }
    }
}
