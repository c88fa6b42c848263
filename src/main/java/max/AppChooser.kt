/*
 * Filters resolved activities against the caller's blacklist plus a built-in one, matching by
 * package-name prefix, and keeps the survivors in resolvedApps once at construction. When exactly
 * one app remains, createDialog hands it to the subclass's createDialogForApp. Otherwise it builds
 * a list dialog whose adapter and click listener receive this chooser. launchApp points a
 * caller-prepared intent at the chosen activity, resets the StrictMode VM policy, starts the
 * activity and then runs the optional onLaunched callback.
 */
package max

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.StrictMode
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R

abstract class AppChooser constructor(private val context: Context,
                                      private val title : String,
                                      apps : List<ResolveInfo>,
                                      blacklist : Set<String>,
                                      private val onLaunched : Runnable?,
                                      private val onCancel : Runnable?,
                                      private val showAlwaysOption: Boolean
) {
    companion object {
        @JvmField
        val LOG = AppLog2(AppChooser::class.java)

        /**
         * Always merged with the caller's blacklist; because matching uses startsWith, each entry
         * also excludes packages whose names extend it.
         */
        private val DEFAULT_BLACKLIST = hashSetOf("com.android.fallback",
                "com.android.bluetooth")

        fun filterApps(apps: List<ResolveInfo>, blacklist: Set<String>): List<ResolveInfo> {
            // Copies the caller's set so the merge never alters it.
            val combinedBlacklist = HashSet<String>(blacklist)
            combinedBlacklist.addAll(DEFAULT_BLACKLIST)
            return excludeBlacklisted(apps, combinedBlacklist)
        }
        
        /**
         * Keeps input order and logs each package and activity as kept or dropped; an empty input
         * yields an empty list.
         */
        fun excludeBlacklisted(apps: List<ResolveInfo>, falseApps: Set<String>): List<ResolveInfo> {
            val filteredApps = ArrayList<ResolveInfo>()
            for (app in apps) {
                val activityInfo = app.activityInfo
                // A package is excluded if it starts with any entry, so "com.android.bluetooth"
                // also drops "com.android.bluetooth.x".
                val isBlacklisted = falseApps.any { activityInfo.packageName.startsWith(it) }
                if (!isBlacklisted) {
                    MessageLogger3.log("app: ", activityInfo.packageName, ":", activityInfo.name, LOG)
                    filteredApps.add(app)
                } else {
                    MessageLogger3.log("blacklisted: ", activityInfo.packageName, ":", activityInfo.name, LOG)
                }
            }
            return filteredApps
        }

        /**
         * Standalone helper that shows a title and message with a single OK button that only
         * dismisses.
         */
        fun showMessage(context: Context, title: String, message: String) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setPositiveButton(R.string.global_OK, null)
            builder.show()
        }
    }
    /**
     * Built once from the constructor arguments into a new list, so later changes to the passed
     * list are not seen here.
     */
    @JvmField
    val resolvedApps = filterApps(apps, blacklist)

    /**
     * No extra blacklist, so only the defaults apply, and no launch or cancel callbacks.
     */
    constructor(context: Context, title: String, apps: List<ResolveInfo>, showAlwaysOption: Boolean)
            : this(context, title, apps, emptySet(), null, null, showAlwaysOption)

    /**
     * Shows nothing when createDialog returns null, which only the single-app path can produce.
     */
    fun show() {
        createDialog()?.show()
    }

    fun createDialog() : Dialog? {
        val appCount = resolvedApps.size
        return if (appCount == 1) {
            // Only one app to offer, so use it without prompting
            val app = resolvedApps[0]
            LOG.info("single App to use: " + app)
            createDialogForApp(app)
        } else {
            LOG.info("several Apps to use: " + resolvedApps)
            // Some apps, so display an alert box to offer which to use
            val alertBuilder = AlertDialog.Builder(context)
            alertBuilder.setTitle(title)
            // Zero apps also reach this branch, giving a dialog with only a title and, if present,
            // the cancel listener.
            if (appCount > 0) {
                val appListAdapter = AppChooserAdapter(context, resolvedApps)

                val appListDialogClickListener = DialogClickListener(this)

                alertBuilder.setAdapter(appListAdapter, appListDialogClickListener)
            }
            // The cancel listener is attached whenever an onCancel runnable is given.
            if (onCancel != null) {
                alertBuilder.setOnCancelListener(CancelListener(this))
            }
            alertBuilder.create()
        }
    }

    /**
     * Called only when exactly one app survives filtering; it may return null to show no dialog.
     */
    protected abstract fun createDialogForApp(app: ResolveInfo): Dialog?

    fun launchApp(app: ResolveInfo, intent: Intent) {
        val activityInfo = app.activityInfo
        val packageName = activityInfo.packageName
        val activityName = activityInfo.name
        LOG.log("Starting application with name " + activityName)
        intent.setComponent(ComponentName(packageName, activityName))
        // Reset the VM policy to the default one before launching
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        context.startActivity(intent)

        // Runs only after startActivity returns, so it is skipped if the launch throws.
        onLaunched?.run()
    }

    /** Runs the chooser's onCancel when its list dialog is cancelled. */
    private class CancelListener(private val chooser: AppChooser) : android.content.DialogInterface.OnCancelListener {
        override fun onCancel(dialog: android.content.DialogInterface) {
            chooser.onCancel?.run()
        }
    }
}
