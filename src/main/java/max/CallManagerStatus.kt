/*
 * Picks the label and icon shown for the call manager status. ContextCallManagerStatus derives
 * both from the saved settings profile type, BcmDataCallManagerStatus from the subscriber's
 * do-not-disturb flag, and DefaultCallManagerStatus from the active forwarding profile. Values are
 * recomputed on each access and never cached.
 */
package max

import android.content.Context
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.CallForwardingConfigHolder as CallForwardingHolder

sealed class CallManagerStatus {
    abstract val iconRes: Int?

    abstract fun getLabel(): String?

    class ContextCallManagerStatus(val context: Context) : CallManagerStatus() {
        // Settings are reloaded on every call; the `!!` throws if no profile type is saved.
        override fun getLabel(): String =
            context.getString(
                when (CallSettingsManager.INSTANCE.loadSettings().profileType!!) {
                    ForwardingMode.DEFAULT -> R.string.settings_call_manager_value_available
                    ForwardingMode.DND -> R.string.settings_call_manager_value_dnd
                    ForwardingMode.FORWARD -> R.string.settings_call_manager_value_forward_calls
                }
            )

        override val iconRes: Int
            get() {
                return when (CallSettingsManager.INSTANCE.loadSettings().profileType!!) {
                    ForwardingMode.DEFAULT -> R.drawable.cm_available
                    ForwardingMode.DND -> R.drawable.cm_dnd
                    ForwardingMode.FORWARD -> R.drawable.bcm_forward
                }
            }
    }

    class BcmDataCallManagerStatus(
        val context: Context,
        val bcmData: SubscriberIndications
    ) : CallManagerStatus() {
        /**
         * Only do-not-disturb or available can result; forwarding has no case here.
         */
        override fun getLabel(): String = context.getString(
            if (bcmData.isDoNotDisturbEnabled()) R.string.settings_call_manager_value_dnd else R.string.settings_call_manager_value_available
        )

        override val iconRes: Int
            get() = if (bcmData.isDoNotDisturbEnabled()) R.drawable.cm_dnd else R.drawable.cm_available
    }

    object DefaultCallManagerStatus : CallManagerStatus() {
        /**
         * Null when there is no forwarding config or no active profile.
         */
        override fun getLabel(): String? =
            ((CallForwardingHolder.config)?.activeProfile)?.name

        override val iconRes: Int?
            get() = R.drawable.ic_icm_settings_callmanager
    }
}
