package max

import android.Manifest

/**
 * A group of Android runtime permissions that the app asks for together; the enum names are kept
 * in PermissionPrefs, so a renamed constant loses its stored state.
 */
enum class Permission(private vararg val manifestPermissions: String) {
    CONTACTS(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS),
    MICROPHONE(Manifest.permission.RECORD_AUDIO),
    PHONE(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE),
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    CAMERA(Manifest.permission.CAMERA);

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
        fun preLoginGroups(): List<Permission> = listOf(MICROPHONE, PHONE)
    }
}
