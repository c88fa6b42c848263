package max

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.cysadex.cp.New_Horizon_Communications_1216.R
import org.koin.core.context.GlobalContext

/**
 * Opens an email to the branded error address. The body holds the prefix (where the user writes),
 * the suffix, then the header and the app's and device's details.
 */
fun Activity.sendFeedbackEmail(header: String, prefix: String, suffix: String) {
    val branding = GlobalContext.get().get<BrandingUtils>()
    val diagnostics = "App: ${branding.appName} ${branding.getVersionName()}\n" +
        "Android: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})\n" +
        "Device: ${Build.MANUFACTURER} ${Build.MODEL}\n"
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "message/rfc822"
        putExtra(Intent.EXTRA_EMAIL, arrayOf(branding.resources.getString(R.string.BRAND_ERROR_EMAIL)))
        putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_toolbar_title) + " - " + branding.appName)
        putExtra(Intent.EXTRA_TEXT, "$prefix$suffix$header\n$diagnostics")
    }
    // Nothing is sent when no installed app handles mailto.
    if (packageManager.queryIntentActivities(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), 0).isEmpty()) return
    startActivity(Intent.createChooser(intent, getString(R.string.send_email)))
}
