package max

import com.cysadex.global.App

/**
 * Kicks the logged-in account to fetch its call manager (ICM) settings again, after the user
 * changed them here; with nobody logged in there is nothing to refresh.
 */
class IcmRefresher {
    fun refresh(reason: String) {
        val account = App.koinApp
        if (account == null) {
            LOG.info("No account to refresh ICM for ($reason)")
            return
        }
        LOG.info("Refresh ICM: $reason")
        account.refreshSettings(true)
    }

    companion object {
        private val LOG = AppLog2(IcmRefresher::class.java)
    }
}
