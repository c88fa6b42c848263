/*
 * Reports whether outgoing calls use the active additional identity's business number or the
 * mobile number, and turns that flag into notification text. All reads and writes go through the
 * identities repository, and identityState exposes that repository's trigger so observers can
 * react to identity changes. The blocking variant wraps the suspend lookup for callers outside a
 * coroutine.
 */
package max

import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.App
import kotlinx.coroutines.runBlocking

class CellularCallingRepository(additionalIdentitiesRepository: AdditionalIdentitiesRepository, baseInfoRepository: BaseInfoRepository) {

    val identitiesRepository = additionalIdentitiesRepository
    val identityState: MutableTrigger<Unit> = additionalIdentitiesRepository.identitiesTrigger

    /**
     * runBlocking holds the calling thread until the lookup completes, so calling this on the main
     * thread can stall the UI.
     */
    fun blockingGetMultiPersonaNotificationText() = runBlocking { getMultiPersonaNotificationText() }

    suspend fun getMultiPersonaNotificationText(): String {
        return if (identitiesRepository.isOverridingMobileNumberForActiveAdditionalIdentity()) {
            App.context.getString(R.string.outgoing_calls_use_business_number)
        } else {
            App.context.getString(R.string.outgoing_calls_use_mobile_number)
        }
    }

    /** Whether calls go out with the active additional identity's business number in place of the mobile number. */
    suspend fun isCellularCallingEnabled(): Boolean =
        identitiesRepository.isOverridingMobileNumberForActiveAdditionalIdentity()

    suspend fun setOverridingMobileNumber(overriding: Boolean) =
        identitiesRepository.setOverrideMobileNumberForActiveAdditionalIdentityTo(overriding)

    fun hasActiveAdditionalIdentity(): Boolean {
        // Any stored value under this key counts as an active identity; the value itself is not
        // checked.
        return identitiesRepository.activeIdentityRepository.readSetting("ACTIVE_ADDITIONAL_IDENTITY") != null
    }

    companion object {
        private val LOG = AppLog2(CellularCallingRepository::class.java)
    }
}
