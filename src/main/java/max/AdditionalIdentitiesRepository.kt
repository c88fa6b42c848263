package max

import android.content.Intent
import com.cysadex.analytics.Analytics
import com.cysadex.engine.EngineNotificationType
import com.cysadex.global.App
import com.cysadex.network.CommPortalService
import com.cysadex.network.PostServiceIndicationContinuation
import com.cysadex.network.si.responses.SIObjectIdentity
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import max.RequestOutcome.Failure
import max.RequestOutcome.Success
import max.RequestOutcome as Outcome
import max.IdentityService as E4Service
import max.ServiceRequest.AdditionalIdentityBaseInfoRequest

/**
 * Keeps the local additional identities in line with the server, and updates the caller ID
 * override for the active identity.
 */
class AdditionalIdentitiesRepository
@Inject
constructor(private val additionalIdentitiesDao: IdentityDao,
            private val commPortalService : CommPortalService,
            val activeIdentityRepository: E4Service,
            private val cosInterface: CosSettings,
            private val sipStore: PpsStore,
            private val analyticsAgent: AnalyticsTracker,
            private val localBroadcastManager: Broadcaster,
            maxCoroutineDispatcher: CoroutineDispatchers) {

    val identitiesTrigger = MutableTrigger<Unit>()
    private val repositoryScope = CoroutineScope(maxCoroutineDispatcher.dispatchers.io())

    init {
        // Registers a permanent observer on the DAO's identity stream, so UI listeners follow
        // every DB replacement. observeForever may only run on the main thread.
        repositoryScope.launch(maxCoroutineDispatcher.dispatchers.main()) {
            additionalIdentitiesDao
                    .observeIdentities()
                    .observeForever(UiUpdateListener(this@AdditionalIdentitiesRepository))
        }
    }

    /**
     * Get just the phone number of the currently active additional identity, if there is one.
     */
    /** The identities come from the CommPortal session, so they can be fetched only while logged in. */
    fun canRefresh(): Boolean = LoginStateKt.isLoggedIn()

    fun getActiveAdditionalIdentity(): String? {
        return this.activeIdentityRepository.getStringOrNull("ACTIVE_ADDITIONAL_IDENTITY")
    }

    /** The store that keeps the active identity's number. */
    val identityStore: E4Service
        get() = activeIdentityRepository

    fun setActiveAdditionalIdentity(number: String) {
        activeIdentityRepository.putString("ACTIVE_ADDITIONAL_IDENTITY", number)
    }

    suspend fun isOverridingMobileNumberForActiveAdditionalIdentity(): Boolean {
        // No active identity counts as overriding. A missing DB row counts as useAsCallerId =
        // false, so it also returns true.
        val activeMobileNumber = this.getActiveAdditionalIdentity() ?: return true
        val identity = additionalIdentitiesDao.findIdentity(activeMobileNumber)
        val useActiveIdentityForCallerID = identity?.useAsCallerId ?: false

        // Returns true if the active identity doesn't have an entry in the local DB for useActiveIdentityCallerId
        return !useActiveIdentityForCallerID
    }

    fun reportOverrideChange(reason: String) {
        // Report a change to the use mobile number for additional identity setting. The reason is the
        // description of the error that caused the change to fail.
        val mobileNumberOverrideAnalytics = Analytics()
        mobileNumberOverrideAnalytics.add("Setting changed",
                                          "Override cell number")
        mobileNumberOverrideAnalytics.add("Result", reason)
        analyticsAgent.trackEventWithAnalytics("Setting changed", mobileNumberOverrideAnalytics)
    }

    // Network failures are only logged, and the DB keeps its previous contents.
    suspend fun refreshIdentities() {
        val response = commPortalService.getAdditionalIdentities()
        when (response) {
            is Success -> {
                // Update the DB with the retrieved identities
                LOG.info("Successfully retrieved additional identities")
                // A success without a readable body leaves the stored identities untouched.
                response.getResponseData()?.let { responseBody ->
                    replaceIdentities(responseBody.additionalIdentities?.map {
                        // A missing list replaces every stored identity with nothing, and a
                        // missing caller ID flag is stored as false.
                        AdditionalIdentityModel(it.e164Number, it.useAsCallerIdOnOutgoingCalls ?: false) } ?: listOf())
                }
            }
            is Failure -> {
                LOG.warn("Failed to get additional identities, with error ${response.error}")
            }
        }
    }

    suspend fun replaceIdentities(identities: Iterable<AdditionalIdentityModel>) {
        // Check if the user's calling mode has changed in a way that requires them to be re-onboarded.
        val newNumber = PreferenceStore2.getString("mobilenumber", "", true)
        val storedNumber = additionalIdentitiesDao.findIdentity(newNumber)?.e164Number
        val newNumbers = identities.map {it.e164Number}
        if (PreferenceStore2.getBoolean(".ConfiguredBusinessSim", false)) {
            // Only a configured business SIM is checked. Re-onboarding is needed if the stored
            // mobile number has no identity row yet a VoIP-only user now receives identities, or
            // if its row is missing from the new list.
            val noModesLetUs = storedNumber == null && newNumbers.isNotEmpty() && cosInterface.isNativeVoiceEnabled
            val noLongerHereNum = storedNumber != null && !newNumbers.contains(storedNumber)
            if (noModesLetUs || noLongerHereNum) {
                LOG.info("User's calling mode has changed in a way that requires re-onboarding, log the user out.")
                PreferenceStore2.remove(".ConfiguredBusinessSim", false)
                PreferenceStore2.remove("autodetectedBusinessSim", false)
                // Clear the current number stored in preferences
                PreferenceStore2.remove("mobilenumber", true)
                // Clear the cell entry screen displayed flag
                PreferenceStore2.remove("com.cysadex.cp.New_Horizon_Communications_1216.CellEntryDisplayed", false)
                LOG.info("Reset the additional identities repository")
                // Wipe all identities and the active identity, then return, so the fetched list is
                // never saved and no notification broadcast is sent on this path.
                additionalIdentitiesDao.replaceIdentities(listOf())
                activeIdentityRepository.clear()
                App.koinApp!!.registerMeetingListener(EngineNotificationType.ADDITIONAL_IDENTITY_UPDATED)
                return
            }
        }

        additionalIdentitiesDao.replaceIdentities(identities)
        localBroadcastManager.send(Intent("com.cysadex.cp.New_Horizon_Communications_1216.PERSISTENT_NOTIF_BROADCAST"))
    }

    suspend fun setOverrideMobileNumberForActiveAdditionalIdentityTo(override: Boolean) : Outcome<Any?, SiError>? {
        val activeMobileNumber = this.getActiveAdditionalIdentity()
        // Null means no request was sent, unlike a Failure result, which means the server rejected
        // it.
        if (activeMobileNumber == null) {
            AdditionalIdentitiesRepository.LOG.warn("No active additional identity to update")
            return null
        }
        val identity = this.additionalIdentitiesDao.findIdentity(activeMobileNumber)
        if (identity == null) {
            AdditionalIdentitiesRepository.LOG.warn("Could not find matching additional identity to update")
            return null
        }
        val phoneNumber = this.sipStore.getUsername()
        AdditionalIdentitiesRepository.LOG.info("Found matching additional identity ${PiiRedactor.instance.hash(identity.e164Number)} for subscriber ${
            PiiRedactor.instance.hash(phoneNumber)
        }")
        val siObjectIdentity = SIObjectIdentity(dn = phoneNumber!!, additionalIdentity = identity.e164Number)
        // The server flag means "use as caller ID", the inverse of override: override = true sends
        // false.
        val result = commPortalService.makeRequest(AdditionalIdentityBaseInfoRequest, requestBuilder = PostServiceIndicationContinuation(commPortalService, AdditionalIdentityBaseInfoRequest, SuspendedBoolean(!override), siObjectIdentity, isExpectingAnyResponse = true))
        when (result) {
            is Success -> {
                AdditionalIdentitiesRepository.LOG.info("Successfully updated caller ID override for the additional identity")

                // Update the identity in the database now it has been updated for this new number
                this.additionalIdentitiesDao.saveIdentity(AdditionalIdentityModel(identity.e164Number, !override))

                // log new override state
                val oldValue = !identity.useAsCallerId
                val mobileNumberOverrideAnalytics = Analytics()
                mobileNumberOverrideAnalytics.add("Setting changed", "Override cell number")
                mobileNumberOverrideAnalytics.add("Result","Success")
                mobileNumberOverrideAnalytics.add("Old value",oldValue)
                mobileNumberOverrideAnalytics.add("New value", override)
                analyticsAgent.trackEventWithAnalytics("Setting changed", mobileNumberOverrideAnalytics)

                // Force an update to the persistent notification now the state of the additional identity has changed
                localBroadcastManager.send(Intent("com.cysadex.cp.New_Horizon_Communications_1216.PERSISTENT_NOTIF_BROADCAST"))
            }
            is Failure -> {
                AdditionalIdentitiesRepository.LOG.warn("Failed to update caller ID override for additional identity")
                val error = result.error as SiError
                val code = error.message
                // A failure with no message is not reported to analytics.
                if (code != null) {
                    reportOverrideChange(code)
                }
            }
        }
        return result
    }

    companion object {
        private val LOG = AppLog2(AdditionalIdentitiesRepository::class.java)
    }
}

/** Forgets which additional identity is active. */
fun E4Service.clearActiveAdditionalIdentity() = remove("ACTIVE_ADDITIONAL_IDENTITY")
