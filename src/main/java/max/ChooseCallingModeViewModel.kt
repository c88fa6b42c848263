package max

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.koin.core.component.get

class ChooseCallingModeViewModel(
    private val context: Context,
    private val accountRepository: Account2?,
    private val additionalIdentitiesRepository: AdditionalIdentitiesRepository,
    private val sipStore: SipStore,
    private val contactSettingsRepository: ContactSettingsRepository
) : BaseViewModel() {

    companion object {
        val logger = getLogger<ChooseCallingModeViewModel>()
    }

    private val userNameLiveData = MutableLiveData<String>()

    init {
        // Keeps only the part before "@". A name without "@" stays whole, and missing PPS data or
        // user name gives null.
        userNameLiveData.value = sipStore.getOrLoadPpsData()?.userName?.substringBefore("@")
        // Runs asynchronously and is cancelled when this ViewModel is cleared.
        viewModelScope.launch {
            additionalIdentitiesRepository.refreshIdentities()
        }
    }

    private var identities: List<String> = listOf()

    fun getDefaultIdentity(): String = get<BrandingUtils>().getDefaultIdentity()

    fun hasCallingMode(): Boolean = get<CosSettings>().isVoipOnly()
}
