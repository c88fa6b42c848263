package max

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import org.koin.core.component.inject

/**
 * A view model for the calling settings screen.
 */
class CallingSettingsViewModel(
    private val context: Context,
    private val brandingUtils: BrandingUtils,
    private val cosInterface: CosSettings,
    private val ringtonePicker: RingtonePicker,
    private val ringtoneRepository: RingtoneRepository,
    private val cellularCallingRepository: CellularCallingRepository,
    private val mlhgRepository: MlhgRepository
) : BaseViewModel() {

    private val service: ConnectionManager by inject()
    /**
     * Must be assigned before buildUiState reaches its last calling-mode fallback, or reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var account: AccountService

    /** Events from the cellular calling repository. */
    val callingState = cellularCallingRepository.identityState

    /** Emits data about the calling mode item. */
    val callingModeData = MutableLiveData<CallingModeUiModel>()

    /** Emits data about the call privacy item. */
    val callPrivacyData = MutableLiveData<CallPrivacyUiModel>()

    /** Emits data about the meeting settings item. */
    val meetingData = MutableLiveData<MeetingUiModel>()

    /** Emits data about the call groups item: shown when a hunt group supports logging in and out. */
    val mlhgData: LiveData<CallGroupsUiModel> = mlhgRepository.observeSummary().map { summary ->
        CallGroupsUiModel(
            summary.numberOfLoginLogoutSupportedGroups > 0,
            context.getString(
                if (summary.numberOfCurrentlyLoggedInGroups > 0) R.string.mlhg_logged_in_title
                else R.string.mlhg_logged_out_title
            )
        )
    }

    /** A ringtone picked for calls (request code 34) is stored and the items are rebuilt. */
    fun onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || requestCode != 34) return
        val uri = data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI) ?: return
        ringtoneRepository.putString(RingtoneRepository.CALL_RINGTONE, uri.toString())
        viewModelScope.launch { buildUiState() }
    }

    /** Checks for any data that needs to be updated. */
    fun checkForUpdatedData() {
        val preferences = PreferenceStore2.INSTANCE
        val oirEnabled = PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.OirEnabled", false)
        val tirEnabled = PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.TirEnabled", false)
        // Both keys default to false, so a missing OIR or TIR setting leaves the item unchecked;
        // it is checked only when both are on.
        val isFixed = oirEnabled && tirEnabled
        // The call privacy item is always emitted as hidden here; only its checked state varies.
        callPrivacyData.setValue(CallPrivacyUiModel(false, isFixed))

        // Runs on viewModelScope's default dispatcher, while the refresh below runs on the
        // background dispatcher; neither waits for the other.
        viewModelScope.launch {
            buildUiState()
        }

        viewModelScope.launch(service.dispatchers.background()) {
            mlhgRepository.refreshAllMlhgData()
        }
    }

    // Builds the UI state; may suspend while checking the additional identity.
    private suspend fun buildUiState() {
        val callingModeCosOption = CallingModeCosOption.load()
        // The calling mode item shows if the COS supports at least one of callback, native voice
        // or VoIP.
        val showCallingMode =
            callingModeCosOption.supportsCallback ||
                callingModeCosOption.supportsNativeVoice ||
                callingModeCosOption.supportsVoip

        val callingModeTitleAndSubtitle =
            when {
                // An active additional identity takes precedence over the COS-based branches. The
                // subtitle then depends only on the multi-persona flag.
                cellularCallingRepository.hasActiveAdditionalIdentity() -> {
                    val multiUserAccount =
                        cellularCallingRepository.identitiesRepository.isOverridingMobileNumberForActiveAdditionalIdentity()

                    Pair(
                        context.getString(R.string.setting_calling_mode_title),
                        context.getString(
                            if (multiUserAccount) {
                                R.string.calling_mode_cellular_multi_persona_business
                            } else {
                                R.string.calling_mode_cellular_multi_persona_cell
                            }
                        )
                    )
                }
                callingModeCosOption.voipAndNativeVoice -> {
                    Pair(
                        context.getString(R.string.setting_calling_mode_title),
                        when {
                            // VoIP is checked before native voice, so when both are supported the
                            // internet heading wins.
                            callingModeCosOption.supportsVoip -> {
                                context.getString(R.string.calling_mode_internet_heading)
                            }
                            callingModeCosOption.supportsNativeVoice -> {
                                context.getString(R.string.calling_mode_cellular_heading)
                            }
                            else -> {
                                // Reached only when neither VoIP nor native voice is supported.
                                // The subtitle may be null, which CallingModeUiModel.text allows.
                                account.getOutgoingCallType()?.getFriendlyName(context)
                            }
                        }
                    )
                }
                else -> {
                    Pair(
                        context.getString(R.string.setting_calling_options_title),
                        context.getString(R.string.setting_calling_options_description)
                    )
                }
            }

        // The meeting item is hidden whenever VoIP is supported, and also needs directory access.
        val showMeetingData = !callingModeCosOption.supportsVoip && cosInterface.isMeetingAllowed()
        val ringtoneUri = ringtoneRepository.getRingtoneUri()
        // getRingtone returns null when the URI resolves to no ringtone; that case is shown with
        // the silent label.
        val ringtone: Ringtone? = RingtoneManager.getRingtone(ringtonePicker.context, Uri.parse(ringtoneUri))
        val ringtoneTitle: String = if (ringtone == null) {
            ringtonePicker.context.getString(R.string.settings_ringtone_silent)
        } else {
            ringtone.getTitle(ringtonePicker.context)
        }

        // Update all of the UI models.
        callingModeData.postValue(CallingModeUiModel(showCallingMode, callingModeTitleAndSubtitle.first, callingModeTitleAndSubtitle.second))
        // The meeting item's text carries the ringtone title.
        meetingData.postValue(MeetingUiModel(showMeetingData, ringtoneTitle))
    }

    /**
     * Represents the state of the calling mode item. Elements include:
     * [visible] - Whether the calling mode state is visible
     * [title] - The title of the calling mode item
     * [text] - The text (if any) to display in the calling mode item
     */
    data class CallingModeUiModel(
        val visible: Boolean,
        val title: String,
        val text: String?
    )

    /**
     * Represents the state of the call privacy item. Elements include:
     * [visible] - Whether the call privacy item is visible
     * [checked] - Whether the item is checked
     */
    data class CallPrivacyUiModel(
        val visible: Boolean,
        val checked: Boolean
    )

    /**
     * Represents the state of the meeting item. Elements include:
     * [visible] - Whether the meeting item is visible
     * [text] - Text to be displayed on the meeting item
     */
    data class MeetingUiModel(
        val visible: Boolean,
        val text: String
    )

    companion object {
        private val LOG = AppLog2(CallingSettingsViewModel::class.java)
    }

    /**
     * Represents the current state of the call groups item.
     * - [visible] Whether the item is visible
     * - [text] Text to be displayed on the item
     */
    data class CallGroupsUiModel(
        val visible: Boolean,
        val text: String
    )
}
