package max

import com.cysadex.global.App
import com.cysadex.im.IMProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The IM account's contacts: the account they belong to, and a refresh that makes the roster
 * views read them again.
 */
class ContactRepository : KoinComponent {
    private val credentialStore by inject<EncryptedPreferences>()
    private val ppsStore by inject<PpsStore>()
    private val chatPreferences by inject<ChatPreferences>()

    /**
     * The IM account: provisioned through CommPortal, the CP user on the PPS data's IM domain
     * with the CP password (as an IM login takes them); otherwise the stored IM address and password.
     */
    fun getImAccount(): ImAccount {
        val ppsData = ppsStore.getOrLoadPpsData()
        if (chatPreferences.isCommPortalImMethod(ppsData) && ppsStore.username != null) {
            return ImAccount(ppsStore.username + "@" + ppsData!!.imDomain, credentialStore.getValue("commppassword"))
        }
        return ImAccount(PreferenceStore2.getString("im_address", "", true), credentialStore.getValue("im_password"))
    }

    /** Tells the roster's observers to load it again, for example after the IM flags changed. */
    fun refresh() {
        App.context.contentResolver.notifyChange(IMProvider.rosterUri, null)
    }

    class ImAccount(val address: String?, val password: String?) {
        /** An account is configured once it has both an address and a password. */
        fun isConfigured(): Boolean = !address.isNullOrEmpty() && !password.isNullOrEmpty()
    }
}
