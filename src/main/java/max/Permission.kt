package max

import android.Manifest
import androidx.annotation.StringRes
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * A group of Android runtime permissions that the app asks for together; the enum names are kept
 * in PermissionPrefs, so a renamed constant loses its stored state.
 */
enum class Permission(
    /** The title of the group's rationale and permanently-denied dialogs. */
    @StringRes val dialogTitle: Int,
    /** Why the app asks for the group, shown in its rationale dialog. */
    @StringRes val dialogText: Int,
    /** The app cannot work without the group; the dialogs name the app rather than a feature. */
    val requiredForApp: Boolean,
    /** The group is asked for, and checked, before login. */
    val requiredAtStartup: Boolean,
    /** Granted only when every manifest permission of the group is; else the first one decides. */
    val requiresAllPermissions: Boolean,
    private vararg val manifestPermissions: String
) {
    CONTACTS(R.string.permission_contacts_title, R.string.permission_contacts_text, false, false, true,
        Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS),
    MICROPHONE(R.string.permission_microphone_title, R.string.permission_microphone_text, true, true, false,
        Manifest.permission.RECORD_AUDIO),
    PHONE(R.string.permission_phone_title, R.string.permission_phone_text, true, true, true,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE),
    /** The number in the phone state, for the in-call overlay of a native call; a dialog of its own since Android 10. */
    CALL_LOG(R.string.permission_call_log_title, R.string.permission_call_log_text, false, false, false,
        Manifest.permission.READ_CALL_LOG),
    LOCATION(R.string.permission_location_title, R.string.permission_location_text, false, false, false,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    CAMERA(R.string.permission_camera_title, R.string.permission_camera_text, false, false, false,
        Manifest.permission.CAMERA);

    /** The group's manifest permissions; the first is the one a single check uses. */
    fun getPermissions(): List<String> = manifestPermissions.toList()

    /** The groups without which the app cannot run; losing one logs the user out. */
    object Registry {
        fun requiredPermissions(): List<Permission> = preLoginGroups()
    }

    companion object {
        @JvmField
        val registry = Registry

        /** Every group the app asks for, in the order the prompts come. */
        @JvmStatic
        fun allGroups(): List<Permission> = values().toList()

        /** The groups that must be granted before login: calls need the microphone and the phone. */
        @JvmStatic
        fun preLoginGroups(): List<Permission> = values().filter { it.requiredAtStartup }
    }
}
