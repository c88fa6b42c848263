package max

import com.cysadex.login.frontend.LoginFlowActivity

/**
 * Keeps the state of the CDAP branding that a login runs with. Picking a provider clears the
 * branding revision flag (ServiceProviderSelectListener); once the provider's branding has been
 * fetched for the login, it is marked current again.
 */
class CdapSessionManager private constructor() {
    fun onCdapLogin(activity: LoginFlowActivity) {
        LOG.info("CDAP branding fetched for login")
        activity.getPreferences().putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.BrandingRevision", true)
    }

    companion object {
        private val LOG = AppLog2(CdapSessionManager::class.java)
        private val instance = CdapSessionManager()

        @JvmStatic
        fun getInstance(): CdapSessionManager = instance
    }
}
