/*
 * Downloads BSSID-to-address mappings for emergency calls, keeps them in memory and through the
 * mapping store on disk, and matches the current Wi-Fi BSSID against them.
 * refreshEmergencyLocations first calls hasEmergencyLocations, which caches in the
 * "bg_support_emergency_calling" preference whether the line supports the feature. It then
 * replaces bssidMappings and runs checkEmergencyLocation. That method sets emergencyLocation and
 * noLocationMatch, and it remembers the hashed BSSID so an unchanged network is not looked up
 * again. mappingsAvailable drives emergencyScreenState, and the steps report analytics events with
 * their reasons and outcomes.
 */
package max

import android.os.ResultReceiver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import com.cysadex.analytics.Analytics
import com.cysadex.network.CommPortalService
import com.cysadex.network.si.responses.SIResponseBgBaseInformation
import com.cysadex.network.si.responses.SIResponseEmergencyLocationList
import max.ServiceRequest.BgBaseInformationRequest
import max.ServiceRequest.EmergencyLocationsRequest
import max.RequestOutcome.Failure
import max.RequestOutcome.Success
import java.util.Locale
import max.LoginStateKt as LoginStatus
import com.cysadex.network.si.responses.SIResponseCivicAddress
import com.cysadex.network.si.responses.SIResponseEmergencyLocation

/**
 * This class encapsulates the downloading and processing of the emergency location mappings
 * and the checking of the device location against those mappings.
 */
class EmergencyCallingRepository(
    private val commPortalService: CommPortalService,
    private val startupTrackerRepository: StartupSettings,
    private val brandingUtils: BrandingUtils,
    private val nativeTelephony: NativeTelephony,
    private val cosInterface: CosSettings,
    private val baseInfoRepository: BaseInfoRepository,
    private val bssidHelper: BssidMappingStore,
    private val analyticsAgent: AnalyticsTracker,
) : PreferenceStore() {

    companion object {
        private val LOG: AppLog2 = AppLog2(EmergencyCallingRepository::class.java)
    }
    override val preferenceName = "EmergencyCallSettings"

    var resultReceiver: ResultReceiver? = null

    var lastBssidLabel: String? = null

    var lastLocationCount: Int? = null

    /** The SIP status of the first attempt of the emergency call now retried without location. */
    var firstAttemptResult: Int? = null

    /** Whether the app knows the emergency location of the access point the device is on. */
    val appLocation: Boolean get() = emergencyLocation != null

    /**
     * The location associated with the hashed current BSSID from the map below (if there is one)
     */
    var emergencyLocation: CivicAddress? = null

    /**
     * The hashed form of the currently connected BSSID
     */
    private var lastBssid: String? = null

    /**
     * When the keys come from a download they are BSSIDs uppercased with the default locale. The
     * map is replaced wholesale on each refresh and emptied when the line has no emergency
     * locations. Its emptiness alone turns isEmergencyCallingEnabled off.
     */
    private val bssidMappings: MutableMap<String, EmergencyLocation> = mutableMapOf()

    /**
     * Indicates whether or not there are any emergency location mappings available
     */
    val mappingsAvailable = MutableLiveData<Boolean>()

    /**
     * Indicates whether we can find location for current BSSID in bssidMappings map
     */
    val noLocationMatch = MutableLiveData<Boolean>()

    /**
     * Indicates whether emergency call screen should be displayed
     */
    val emergencyScreenState: LiveData<Pair<Boolean, Boolean>> = mappingsAvailable.switchMap { hasMappings ->
        val stateData = MutableLiveData<Pair<Boolean, Boolean>>()

        // When mappings are unavailable the new LiveData never gets a value, so observers receive
        // nothing rather than a false pair. shouldShowEmergencyScreen is read only when
        // mappingsAvailable changes, and distinctUntilChanged drops a repeat of an equal pair.
        if (hasMappings) {
            val shouldShowEmergencyCall = shouldShowEmergencyScreen()
            stateData.value = Pair(hasMappings, shouldShowEmergencyCall)
        }

        return@switchMap stateData
    }.distinctUntilChanged()

    /**
     * Stays false until a refresh run with isInitRequest completes its download. Until then the
     * timed path in refreshEmergencyLocations never fires, and only forced refreshes download.
     */
    @JvmField var hasDownloadedLocations = false

    /**
     * Only reports an analytics event carrying the reason and changes no state; resetLocation does
     * the clearing before calling it.
     */
    fun clearLocation(reason: String?) {
        val analytics = Analytics()
        analytics["Reason"] = reason
        analyticsAgent.trackEventWithAnalytics("Event - Clear emergency location", analytics)
    }

    suspend fun refreshEmergencyLocations(forceUpdate: Boolean, isInitRequest: Boolean) {
        val now = System.currentTimeMillis()
        // A forced call always updates. Otherwise the interval since last_update_time must have
        // passed and an init download must have happened. For example, with the last update at
        // 1000 ms and a 500 ms interval, a call at 1600 updates but one at 1400 does not.
        val updateLocationsNow =
            if (forceUpdate) true else when (
                now > getLong("last_update_time", 0) + brandingUtils.getIntervalBetweenEmergencyLocationDownloads() &&
                    hasDownloadedLocations
            ) {
                true -> true
                else -> false
            }

        LOG.info("Refresh emergency locations; updateLocationsNow = $updateLocationsNow and forceRefresh = $forceUpdate")

        if (updateLocationsNow) {
            // Devices with native telephony or without VoIP permission skip the download and keep
            // whatever mappings are already in memory.
            if (nativeTelephony.hasTelephony() || !cosInterface.isVoipAllowed()) {
                LOG.info("Emergency location mappings will not be downloaded, feature is disabled.")
                return
            }

            // hasEmergencyLocations makes its own network call. When it answers false, it has
            // already cleared the mappings and deleted the file before this return.
            if (!hasEmergencyLocations()) {
                LOG.info("Emergency location mappings will not be downloaded, feature is disabled.")
                return
            }

            // Get all the emergency locations
            val downloadStart = System.currentTimeMillis()
            val outcome = commPortalService.makeNetworkRequest(EmergencyLocationsRequest)
            val downloadComplete = System.currentTimeMillis()

            var totalLocations = 0
            var locationsWithBSSIDS = 0
            val bssidMappingsFromResponse = when (outcome) {
                is Success<SIResponseEmergencyLocationList?> -> {
                    // Locations without a BSSID are dropped after mapping, so totalLocations
                    // counts every entry while locationsWithBSSIDS counts only the kept keys. If
                    // two locations share a BSSID after uppercasing, toMap keeps the later one.
                    outcome.data?.emergencyLocations.orEmpty()
                        .asSequence()
                        .map { it.toBSSIDPair() }
                        .filter { it.first.isNotEmpty() }
                        .map { it.first.uppercase(Locale.getDefault()) to it.second }
                        .toMap()
                        .also {
                            totalLocations = outcome.data?.emergencyLocations?.size ?: 0
                            locationsWithBSSIDS = it.size
                        }
                }
                is Failure -> {
                    LOG.warn("Failed to get emergency locations, with error ${outcome.error}")
                    if (isBgSupported()) {
                        if (bssidMappings.isNotEmpty()) {
                            // if the result was an error then fall back to the last set of (in memory) mappings
                            LOG.info("Use mappings saved in memory")
                            // toMap takes a copy, which is needed because bssidMappings is cleared
                            // below before this result is put back into it.
                            bssidMappings.toMap()
                        } else {
                            // otherwise to the last set of mappings from disk
                            LOG.info("Use mappings saved in encrypted file")
                            bssidHelper.loadBssidMappings()
                        }
                    } else {
                        LOG.info("BG not supporting emergency calling")
                        emptyMap()
                    }
                }
            }

            // The timestamp is written on failure too, so after a failed download the next
            // unforced attempt still waits a full interval.
            putLong("last_update_time", System.currentTimeMillis())

            if (isInitRequest) {
                hasDownloadedLocations = true
            }

            bssidMappings.clear()

            // A non-empty result is saved and matched against the current BSSID at once. An empty
            // one deletes the stored file and drops the current location.
            if (bssidMappingsFromResponse.isNotEmpty()) {
                LOG.info("BSSID mappings exist and are not empty")
                bssidMappings.putAll(bssidMappingsFromResponse)
                bssidHelper.saveBssidMappings(bssidMappings)
                checkEmergencyLocation(LookupReason.REGULAR_REFRESH)
            } else {
                LOG.info("BSSID mappings are empty")
                bssidHelper.deleteMappingFile()
                resetLocation("Feature disabled")
            }

            // Setting value on MutableLiveData must happen on the main thread, so this suspend
            // function has to resume there. The change re-runs the switchMap behind
            // emergencyScreenState.
            mappingsAvailable.value = bssidMappings.isNotEmpty()

            val analytics = Analytics()
            analytics["Result"] = if (outcome is Failure) "Failure" else "Success"
            analytics["Emergency locations count"] = totalLocations
            analytics["Emergency locations with BSSID count"] = locationsWithBSSIDS
            // Covers only the emergency locations request, not the BG information call made inside
            // hasEmergencyLocations.
            analytics["Download time"] = downloadComplete - downloadStart

            analyticsAgent.trackEventWithAnalytics(
                "Event - Download emergency locations",
                analytics
            )
        }
    }

    fun checkEmergencyLocation(lookupReason: LookupReason) {
        // isEmergencyCallingEnabled also requires non-empty mappings, so before the first
        // successful load every lookup is skipped here.
        if (LoginStatus.isLoggedIn() && isEmergencyCallingEnabled()) {
            val bssid = bssidHelper.getBSSIDToLookup()

            // If we aren't connected to wifi then reset the BSSID that we have stored
            // so that we know when we connect to a new one next time.
            if (lookupReason == LookupReason.DISCONNECTED_FROM_WIFI) {
                LOG.info("Disconnected from WiFi, just reset the stored bssid and location values")
                resetLocation("Disconnected from Wi-Fi")
                return
            }

            // lastBssid holds a hash, so the current BSSID is hashed before comparing. A lookup
            // runs only when the two differ, and resetLocation nulls lastBssid to force the next
            // one.
            val bssidHasChanged = lastBssid != PiiRedactor.instance.hash(bssid)
            if (bssidHasChanged) {
                LOG.info("Start BSSID lookup. Lookup reason: ${lookupReason.text}")
                emergencyLocation = bssidHelper.getBSSIDLocation(bssid, bssidMappings)?.civicAddress

                if (emergencyLocation == null) {
                    LOG.info("Emergency location not found in mappings for BSSID ${PiiRedactor.instance.hash(bssid)}")
                    // emergencyLocation is already null from the lookup; this call only records
                    // the no-match event.
                    clearLocation("No BSSID match")
                } else {
                    LOG.info("Emergency location found in mappings for BSSID ${PiiRedactor.instance.hash(bssid)}")
                }

                // This BSSID value is never remembered, so every later check treats it as changed
                // and looks it up again.
                if (bssid == "02:00:00:00:00:00") {
                    lastBssid = null
                } else {
                    lastBssid = PiiRedactor.instance.hash(bssid)
                }

                noLocationMatch.value = emergencyLocation == null

                val reason =
                    when (lookupReason) {
                        LookupReason.REGULAR_REFRESH -> "Downloaded emergency locations"
                        LookupReason.CONNECTED_TO_WIFI -> "Wi-Fi connected"
                        LookupReason.LOCATION_PERMISSION_HAS_BEEN_GRANTED -> "Location permission granted"
                        LookupReason.BSSID_CHANGED_AND_FOREGROUNDED,
                        LookupReason.BSSID_CHANGED_AND_BACKGROUNDED -> "BSSID change detected"
                        else -> null
                    }

                val locationFound = emergencyLocation != null

                val analytics = Analytics()
                analytics["Reason"] = reason
                analytics["Location match"] = locationFound

                analyticsAgent.trackEventWithAnalytics(
                    "Event - Check emergency locations",
                    analytics
                )
            } else {
                LOG.info("BSSID not changed so no need for starting the lookup. Lookup reason: ${lookupReason.text}")
            }
        } else {
            LOG.info("Not doing emergency location lookup, feature is disabled or user not logged in. Lookup reason: ${lookupReason.text}")
        }
    }

    /**
     * Clearing lastBssid makes the next checkEmergencyLocation repeat the lookup, even on the same
     * network.
     */
    fun resetLocation(reason: String?) {
        emergencyLocation = null
        lastBssid = null

        clearLocation(reason)
    }

    /**
     * Reads the cached answer written by hasEmergencyLocations. It stays false until that method
     * has seen a true result.
     */
    fun isBgSupported(): Boolean {
        return getBoolean("bg_support_emergency_calling", false)
    }

    /**
     * A fresh install or a screen already shown hides it regardless; otherwise it follows
     * isEmergencyCallingEnabled.
     */
    fun shouldShowEmergencyScreen(): Boolean {
        return when {
            startupTrackerRepository.isFreshInstall() -> false
            isEmergencyScreenShown() -> false
            else -> isEmergencyCallingEnabled()
        }
    }

    fun isEmergencyScreenShown(): Boolean {
        return getBoolean("emergency_call_screen_already_shown", false)
    }

    suspend fun hasEmergencyLocations(): Boolean {
        val isBgLine = baseInfoRepository.getBoolean("is bg line", false)
        // A line that is not a BG line records the feature as unsupported without any network
        // call. Unlike the false branch below, it does not clear the mappings or delete the file.
        if (!isBgLine) {
            LOG.info("Subscriber is not BG line")
            putBoolean("bg_support_emergency_calling", false)
            return false
        }

        return when (val outcome = commPortalService.makeNetworkRequest(BgBaseInformationRequest)) {
            is Success<SIResponseBgBaseInformation?> -> {
                outcome.data?.hasEmergencyLocations == true
            }
            is Failure -> {
                LOG.warn("Failed to get BG base information, with error ${outcome.error}")
                // If there is failure, assume that capability has not changed until we know otherwise
                // (otherwise we may end up returning a false negative unnecessarily)
                isBgSupported()
            }
        }.also {
            if (it) {
                LOG.info("BG has emergency locations")
                putBoolean("bg_support_emergency_calling", true)
            } else {
                LOG.info("BG does not have emergency locations so assume BG does not support emergency calling")
                bssidMappings.clear()
                bssidHelper.deleteMappingFile()

                // isBgSupported is read before the putBoolean below, so it reports the previous
                // value. Only a change from supported to unsupported resets the location and
                // noLocationMatch.
                if (isBgSupported()) {
                    resetLocation("Feature disabled")

                    // No mappings and it was previously because it was supported,
                    // so the feature must have been recently disabled.  Trigger re-evaluation
                    // of our UI.
                    noLocationMatch.value = false
                }
                putBoolean("bg_support_emergency_calling", false)
            }
        }
    }

    /**
     * All four checks must pass. For example, a VoIP-allowed device without native telephony on a
     * supported line still reports false while bssidMappings is empty.
     */
    fun isEmergencyCallingEnabled(): Boolean {
        return when {
            nativeTelephony.hasTelephony() -> false
            !cosInterface.isVoipAllowed() -> false
            !isBgSupported() -> false
            bssidMappings.isEmpty() -> false
            else -> true
        }
    }
}

/** The location keyed by its BSSID; an empty BSSID when the location has none. */
private fun SIResponseEmergencyLocation.toBSSIDPair(): Pair<String, EmergencyLocation> =
    (bssid ?: "") to EmergencyLocation(bssid ?: "", publicIP, internalSubnet, civicAddress.toCivicAddress())

/**
 * The fields are passed by position, so their order must match the parameter order of
 * CivicAddress.
 */
private fun SIResponseCivicAddress.toCivicAddress() = CivicAddress(
    country, numberPrefix, numberSuffix, preDirectional, postDirectional, postalCode,
    stateOrProvince, city, streetName, streetSuffix, addressLine2
)
