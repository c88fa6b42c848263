package max

import android.content.SharedPreferences

/**
 * The preference file of the service-provider directory (CDAP): the chosen provider's id, its
 * branding revision and the provider's flags, and whether the development directory is used.
 */
class CdapRepository : PreferenceStore() {
    override val preferenceName: String = "cdap"

    fun sharedPreferences(): SharedPreferences = getPrefs()
}
