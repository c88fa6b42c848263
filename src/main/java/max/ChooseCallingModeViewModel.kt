/*
 * Holds the state for the screen where the user picks a calling identity and mode. On creation it
 * reads the user name from the PPS store and starts a refresh of the additional identities. The
 * refreshed identities then reach the screen through a DAO observation. Reads of settings, the
 * default identity and the native voice flag are resolved on demand, some through Koin `get()`.
 */
package max

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.koin.core.component.get

class ChooseCallingModeViewModel(
    val context: Context,
    private val accountRepository: AccountService?,
    val additionalIdentitiesRepository: AdditionalIdentitiesRepository,
    private val sipStore: PpsStore,
    val contactSettingsRepository: ContactSettingsRepository
) : BaseViewModel() {

    companion object {
        val logger = getLogger<ChooseCallingModeViewModel>()
    }

    private val userNameLiveData = MutableLiveData<String>()

    init {
        // Keeps the part before the first "@", so "user@host" becomes "user", and a name without
        // "@" is kept whole. With no PPS data the value is set to null.
        userNameLiveData.value = sipStore.getOrLoadPpsData()?.userName?.substringBefore("@")
        // Runs in viewModelScope, so an unfinished refresh is cancelled when the view model is
        // cleared. New rows arrive through additionalIdentities, not through a return value.
        viewModelScope.launch {
            additionalIdentitiesRepository.refreshIdentities()
        }
    }

    /**
     * Updated only when additionalIdentities delivers a list, which needs an active observer.
     * Until then it stays empty.
     */
    var identities: List<String> = listOf()

    /** The stored additional identities' numbers; each delivery also becomes [identities]. */
    val additionalIdentities: LiveData<List<String>> =
        get<IdentityDao>().observeIdentities().map { list -> list.map { it.e164Number }.also { identities = it } }

    /** The subscriber's business number, the identity offered when there are no others. */
    val liveBusinessE164: LiveData<String> = MutableLiveData<String>().apply { sipStore.getBusinessNumber()?.let { value = it } }

    fun onIdentitySelected() {
        ChooseCallingModeViewModel.logger.logUserAction("Business SIM identity selected")
    }

    /** The account's mailbox settings, where the calling mode is stored. */
    val settingsStore: CallingModeState.MailboxSettings
        get() = CallingModeState.MailboxSettings(accountRepository!!)

    fun getDefaultIdentity(): String = get<BrandingUtils>().getDefaultIdentity()

    fun hasCallingMode(): Boolean = get<CosSettings>().isNativeVoiceEnabled()
}
