package max

/**
 * Remembers which additional identity is active: its number is kept under
 * ACTIVE_ADDITIONAL_IDENTITY, and clear() forgets it.
 */
class IdentityService : PreferenceStore() {
    override val preferenceName = "AdditionalIdentities"

    fun readSetting(key: String): String? = getStringOrNull(key)
}
