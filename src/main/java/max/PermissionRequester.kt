package max

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import java.util.Arrays
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PermissionRequester(@JvmField val context: Context,
                          private val callback: PermissionRequestCallback?,
                          private val permissionDeferredActionsManager: PermissionDeferredActionsManager) : KoinComponent {
    companion object {
        /**
         * This flag is held in the companion, so it is shared by every instance. The contacts
         * service start below happens at most once while the class stays loaded.
         */
        private var contactsSyncStarted = false
        val LOG = AppLog2(PermissionRequester::class.java)

        /**
         * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so grantResults [0, -1, 7] for
         * three permissions gives "[a, b, c] [Granted, Denied, Unknown]".
         */
        fun formatResults(permissions: Array<String>, grantResults: IntArray): String {
            val labeledGrants = grantResults.map {
                when (it) {
                    PackageManager.PERMISSION_GRANTED -> ResultStatus.GRANTED
                    PackageManager.PERMISSION_DENIED -> ResultStatus.DENIED
                    -2 -> ResultStatus.REVOKED
                    else -> ResultStatus.UNKNOWN
                }
            }
            return "${Arrays.toString(permissions)} $labeledGrants"
        }

        enum class ResultStatus(private val label: String) {
            GRANTED("Granted"),
            DENIED("Denied"),
            REVOKED("Revoked"),
            UNKNOWN("Unknown");

            /**
             * This override makes the list in formatResults print the labels rather than the enum
             * names.
             */
            override fun toString(): String {
                return label
            }
        }
    }

    /**
     * The state of a particular permission group.
     * @property currentlyGranted whether the permission group is currently granted.
     * @property previouslyGranted whether the permission group was recorded as granted in the
     * saved preferences.
     */
    data class PermissionState(val currentlyGranted: Boolean, val previouslyGranted: Boolean)

    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    @get:JvmName("permissionCheckerProperty")
    private val permissionChecker: PermissionHelper by inject()
    private val preferences: PermissionPrefs = PermissionPrefs()

    /**
     * Dialog supplied by the caller, shown in place of the built-in rationale dialog.
     */
    private var rationaleDialog: AlertDialog? = null

    /**
     * The permission groups we have yet to request or show a rationale dialog for.
     */
    private var pendingGroups: MutableList<Permission> = mutableListOf()

    /**
     * The permission groups that must all be granted for the callback to report success.
     */
    private var requiredGroups: List<Permission> = listOf()

    /**
     * Whether the permanently denied dialog may be shown. This is false once a rationale has been
     * shown for the group being requested.
     */
    private var rationaleAllowed = true

    /**
     * The activity that receives the permission results.
     */
    private var callingActivity: Activity? = null

    /**
     * Handles the result for the first pending permission group.
     * @param fromFragment whether the request was made from a fragment or an activity.
     */
    fun onPermissionResult(fromFragment: Boolean = false) {
        // A result that arrives with nothing pending is ignored. Only the head group is consumed
        // per result, and it is removed first so requestNextPermission moves on to the next group.
        if (pendingGroups.isNotEmpty()) {
            val permissionGroup = pendingGroups.removeAt(0)
            // Marking the group as requested makes later requestPermissions calls skip it unless
            // it is listed as required.
            preferences.addRequestedPermission(permissionGroup)
            updatePermissionPreferences(arrayOf(permissionGroup))
            if (isGroupGranted(permissionGroup, true)) {
                permissionDeferredActionsManager.onPermissionGranted(permissionGroup)
            }

            // Granted is reported if the group is granted. A denial the system would still explain
            // is reported as Denied. Any other denial is treated as Permanently Denied.
            val resultType = if (isGroupGranted(permissionGroup, true)) {
                "Granted"
            } else {
                val granted = isGroupGranted(permissionGroup, true)
                val showRationale = getPermissionChecker().shouldShowRationale(callingActivity!!, permissionGroup)
                if (!granted && showRationale) {
                    "Denied"
                } else {
                    "Permanently Denied"
                }
            }

            LOG.logUserAction("Received permission result for $permissionGroup: $resultType")
            inject<AnalyticsTracker>().value.trackEventWithParams("Permission Action", "Name", permissionGroup.name, "Type", resultType)

            // Without a caller dialog there is no built-in rationale at this point, and the flow
            // simply continues with the next group.
            if (shouldShowRationale(callingActivity!!, permissionGroup)) {
                if (rationaleDialog != null) {
                    showRationaleDialog(permissionGroup, fromFragment)
                } else {
                    requestNextPermission(fromFragment)
                }
            } else if (!isGroupGranted(permissionGroup, true) && rationaleAllowed) {
                LOG.info("$permissionGroup is permanently denied. Displaying the permission permanently denied dialog")
                if (rationaleDialog != null) {
                    showRationaleDialog(permissionGroup, fromFragment)
                } else {
                    // Groups required for the app name the app itself in the message, while other
                    // groups name a generic feature.
                    val featureName = if (permissionGroup.requiredForApp) callingActivity!!.getString(R.string.BRAND_NAME) else callingActivity!!.getString(R.string.permission_permanently_denied_feature)
                    // The dialog is not cancelable, so only its OK listener continues the flow.
                    AlertDialog.Builder(callingActivity!!)
                        .setTitle(permissionGroup.dialogTitle)
                        .setMessage(callingActivity!!.getString(R.string.permission_permanently_denied, featureName))
                        .setPositiveButton(R.string.global_OK, PermanentlyDeniedDialogListener(this, fromFragment))
                        .setCancelable(false)
                        .create()
                        .show()
                }
            } else {
                requestNextPermission(fromFragment)
            }
        }
    }

    /**
     * Requests permissions for a particular group.
     * @param fragment The host fragment.
     * @param launcher The permission launcher.
     * @param permissionGroup The group whose permissions should be requested.
     * @param rationaleDialog A dialog to show instead of the built-in rationale dialog, if any.
     */
    fun requestGroupFromFragment(fragment: Fragment,
                                 launcher: ActivityResultLauncher<Array<String>>,
                                 permissionGroup: Permission,
                                 rationaleDialog: AlertDialog? = null) {
        LOG.info("Request permissions group $permissionGroup")
        // The launcher must be stored before requestPermissions, because the fragment path of
        // requestNextPermission launches through it.
        this.permissionLauncher = launcher
        this.rationaleDialog = rationaleDialog

        val activity = fragment.requireActivity()
        requestPermissions(activity, listOf(permissionGroup), fromFragment = true)
    }

    /**
     * Updates the saved permission group granted state to reflect the current granted state.
     * @param permissionGroups The permission groups to update.
     * @param grantedOnly If true prefs for permission groups which were granted will be updated.
     * @param deniedOnly If true prefs for permission groups which weren't granted will be updated.
     * When both [grantedOnly] and [deniedOnly] are true or false all prefs will be updated regardless
     * of whether they were previously granted or not.
     */
    fun updatePermissionPreferences(permissionGroups: Array<Permission>,
                                    grantedOnly: Boolean = false,
                                    deniedOnly: Boolean = false) {
        for (permissionGroup in permissionGroups) {
            // Passing false keeps a preference refresh from starting the contacts service.
            val granted = isGroupGranted(permissionGroup, false)
            // Equal flags, whether both true or both false, mean every group is written whatever
            // its state.
            if (grantedOnly == deniedOnly) {
                if (granted) {
                    preferences.grantPermission(permissionGroup)
                } else {
                    preferences.denyPermission(permissionGroup)
                }
            } else if (grantedOnly && granted) {
                preferences.grantPermission(permissionGroup)
            } else if (deniedOnly && !granted) {
                preferences.denyPermission(permissionGroup)
            }
        }
    }

    /**
     * Get the state of the given permission.
     * @param permissionGroup the permission group
     * @return [PermissionState] information about the permission.
     */
    fun getPermissionState(permissionGroup: Permission): PermissionState {
        val currentlyGranted = isGroupGranted(permissionGroup, false)
        val previouslyGranted = preferences.isPermissionGranted(permissionGroup)
        return PermissionState(currentlyGranted, previouslyGranted)
    }

    fun getPermissionChecker(): PermissionHelper = permissionChecker

    // Checks if location access is allowed
    fun hasLocationPermission(): Boolean {
        val accessLocation = Manifest.permission.ACCESS_FINE_LOCATION
        return getPermissionChecker().checkPermission(this.context, accessLocation) == PackageManager.PERMISSION_GRANTED
    }

    // Checks that all permission groups required at startup are granted.
    fun hasRequiredPermissions(): Boolean {
        // areAllGranted also notifies the deferred actions manager for each granted group and
        // stops at the first group that is not granted.
        val list = Permission.allGroups()
        val filtered = list.filter { it.requiredAtStartup }
        return areAllGranted(filtered)
    }

    // Checks if contacts access is allowed
    fun hasContactsPermission(): Boolean {
        val contactsPermission = Permission.CONTACTS.getPermissions()[0]
        return getPermissionChecker().checkPermission(this.context, contactsPermission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Checks if the given permission group is granted, notifying the deferred actions manager if so.
     * @param permissionGroup The group to check permissions for.
     * @return True if granted; otherwise false.
     */
    fun checkAndRecordGranted(permissionGroup: Permission): Boolean {
        val granted = isGroupGranted(permissionGroup, true)
        if (granted) {
            permissionDeferredActionsManager.onPermissionGranted(permissionGroup)
        }
        return granted
    }


    /**
     * Checks if all permission groups in the provided list are granted.
     * @param permissionGroups The list of groups to check.
     * @return True if all groups are granted; otherwise false.
     */
    fun areAllGranted(permissionGroups: List<Permission>): Boolean {
        // This stops at the first denied group, so groups after it are neither checked nor
        // recorded. An empty list returns true.
        for (permissionGroup in permissionGroups) {
            if (!checkAndRecordGranted(permissionGroup)) {
                return false
            }
        }

        return true
    }

    /**
     * Checks if the given permission group is granted.
     * @param permissionGroup The group to check permissions for.
     * @param checkAllPermissions if true and the contacts group is granted, the app service is told
     * once that the contacts permission has been granted.
     * @return True if granted; otherwise false.
     */
    fun isGroupGranted(permissionGroup: Permission, checkAllPermissions: Boolean): Boolean {
        val group = permissionGroup
        // With requiresAllPermissions every listed permission must be granted, and an empty list
        // counts as granted. Otherwise only the first listed permission decides, so the list must
        // not be empty.
        val granted = if (group.requiresAllPermissions) {
            group.getPermissions().all {
                getPermissionChecker().checkPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
        } else {
            val permission = group.getPermissions()[0]
            val permissionCheck = getPermissionChecker().checkPermission(context, permission)
            permissionCheck == PackageManager.PERMISSION_GRANTED
        }
        if (granted && checkAllPermissions && group == Permission.CONTACTS) {
            if (!contactsSyncStarted) {
                contactsSyncStarted = true

                val context = context
                ContextCompat.startForegroundService(context, Intent(context, AppService::class.java).apply {
                    action = "contacts_permission_granted"
                })
            }
        }
        return granted
    }

    /**
     * Requests the next permission in the list of pending groups.
     * @param fromFragment Whether the request was made from a fragment or an activity.
     */
    fun requestNextPermission(fromFragment: Boolean) {
        // The required groups are checked again here, including groups dropped from pendingGroups
        // because they were already granted.
        if (pendingGroups.isEmpty()) {
            LOG.info("All permissions requested. Notifying the callback: $callback")
            callback?.onPermissionsRequested(areAllGranted(requiredGroups))
            return
        }

        val permissionGroup = pendingGroups.first()
        LOG.info("Request permission group $permissionGroup")
        if (shouldShowRationale(callingActivity!!, permissionGroup)) {
            LOG.info("$permissionGroup - denied. Show warning dialog")
            rationaleAllowed = false
            if (rationaleDialog != null) {
                // With a caller dialog the group leaves pendingGroups now. With the built-in
                // dialog it stays at the head until its result is handled.
                pendingGroups.remove(permissionGroup)
                showRationaleDialog(permissionGroup, fromFragment)
            } else {
                LOG.info("Show a rationale dialog for $permissionGroup")
                val reason = callingActivity!!.getString(permissionGroup.dialogText)
                val allowPrompt = callingActivity!!.getString(R.string.permission_must_be_granted, callingActivity!!.getString(R.string.BRAND_NAME))
                // Only groups required for the app add the must-be-granted sentence to the reason.
                val rationale = if (permissionGroup.requiredForApp) "$reason $allowPrompt" else reason
                AlertDialog.Builder(callingActivity!!)
                    .setTitle(permissionGroup.dialogTitle)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.global_OK, RationaleDialogListener(fromFragment, this, permissionGroup))
                    .setCancelable(false)
                    .create()
                    .show()
            }
        } else {
            LOG.info("$permissionGroup - ask every time")
            rationaleAllowed = true
            // The fragment path needs permissionLauncher set by requestGroupFromFragment. The
            // activity path delivers its result to callingActivity.
            if (fromFragment) {
                getPermissionChecker().launchPermissionRequest(permissionLauncher, permissionGroup)
            } else {
                getPermissionChecker().requestPermissions(callingActivity!!, permissionGroup, 1)
            }
        }
    }

    /**
     * Asks the system for one group: through the fragment's launcher, or with the calling
     * activity receiving the result.
     */
    fun launchRequest(permissionGroup: Permission, fromFragment: Boolean) {
        if (fromFragment) {
            getPermissionChecker().launchPermissionRequest(permissionLauncher, permissionGroup)
        } else {
            getPermissionChecker().requestPermissions(callingActivity!!, permissionGroup, 1)
        }
    }

    /**
     * Starts the permission group request prompt
     * @param activity The Activity that should respond to the permission result.
     * @param permissionGroup A single permission group to request.
     * @param rationaleDialog A dialog to show instead of the built-in rationale dialog, if any.
     */
    fun startPermissionRequest(activity: Activity, permissionGroup: Permission, rationaleDialog: AlertDialog? = null) {
        LOG.info("Request permissions group $permissionGroup")
        // The dialog is replaced on every start, so passing null drops one supplied by an earlier
        // request.
        this.rationaleDialog = rationaleDialog
        requestPermissions(activity, listOf(permissionGroup))
    }

    /**
     * Requests the given permission groups one at a time, skipping groups that are already granted
     * and, unless they are required, groups that have been requested before.
     * @param activity The Activity that should respond to the permission result.
     * @param permissionGroupsToRequest The list of permission groups to request.
     * @param requiredPermissionGroups These permissions are required from the prompt results.
     *                                 Defaults to all of the groups to request.
     * @param fromFragment Whether the request is coming from the fragment or the activity.
     */
    fun requestPermissions(activity: Activity,
                           permissionGroupsToRequest: List<Permission>,
                           requiredPermissionGroups: List<Permission> = permissionGroupsToRequest,
                           fromFragment: Boolean = false) {
        // This must be set before requestNextPermission, because it and onPermissionResult
        // dereference callingActivity with !!.
        callingActivity = activity

        // Required groups are always kept, other groups only if never requested, and granted
        // groups are then dropped. For example, requesting [A, B, C] with required [A], where B
        // was requested before and C is granted, leaves [A] if A is not granted.
        val groups = permissionGroupsToRequest
            .filter {
                requiredPermissionGroups.contains(it) || !preferences.isPermissionRequested(it)
            }
            .filterNot { isGroupGranted(it, true) }
            .toMutableList()

        // Any groups still pending from an earlier call are discarded.
        pendingGroups = groups
        requiredGroups = requiredPermissionGroups

        LOG.info("Requesting permissions groups $permissionGroupsToRequest, with required groups $requiredPermissionGroups")
        requestNextPermission(fromFragment)
    }

    /**
     * Looks up whether the rationale should be shown for a permission group.
     * @param permissionGroup the group to look up
     * @return True if we should show the rationale
     */
    fun shouldShowRationale(activity: Activity, permissionGroup: Permission): Boolean {
        return getPermissionChecker().shouldShowRationale(activity, permissionGroup)
    }

    // Shows the supplied rationale dialog with a dismiss listener for the group
    fun showRationaleDialog(permissionGroup: Permission, fromFragment: Boolean) {
        // The listener is set before each show because the same dialog may be reused for different
        // groups.
        rationaleDialog?.setOnDismissListener(RationaleDismissListener(this, permissionGroup, fromFragment))
        rationaleDialog?.show()
    }

}
