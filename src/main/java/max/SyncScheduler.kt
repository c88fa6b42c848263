package max

import com.cysadex.global.App

/**
 * Starts the account's settings sync on a SIP registration result while someone is logged in;
 * the account itself skips the download when the settings are less than a day old.
 */
class SyncScheduler {
    fun startIfLoggedIn() {
        val account = App.koinApp ?: return
        account.requestSettingsDownload(false)
    }
}
