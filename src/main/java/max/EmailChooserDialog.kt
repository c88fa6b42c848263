package max

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ResolveInfo
import androidx.appcompat.app.AlertDialog

/**
 * Lets the user pick which of the installed email apps sends the given intent, and starts that
 * app with it. Attachments in the intent are readable by the chosen app.
 */
class EmailChooserDialog(
    private val activity: Activity,
    private val intent: Intent,
    private val title: String,
    private val activities: List<ResolveInfo>
) {

    /** The chooser, or null when no email app can take the intent. */
    fun build(): Dialog? {
        if (activities.isEmpty()) {
            return null
        }
        val packageManager = activity.packageManager
        val labels = activities.map { it.loadLabel(packageManager) }.toTypedArray()
        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setItems(labels) { _, which ->
                val chosen = activities[which].activityInfo
                val send = Intent(intent)
                    .setClassName(chosen.packageName, chosen.name)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(send)
            }
            .create()
    }
}
