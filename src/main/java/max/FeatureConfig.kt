package max

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Whether the in-call overlay's meeting, transfer and switch-device actions are offered: each
 * needs its branding flag (CDAP settings, on unless turned off) and the account's class of
 * service.
 */
class FeatureConfig : KoinComponent {
    fun isMeetingEnabled(): Boolean =
            get<BrandingUtils>().isMeetingsEnabled() && get<CosSettings>().isMeetingAllowed

    fun isCallTransferEnabled(): Boolean =
            get<CdapRepository>().getBoolean("CALL_TRANSFER", true) && get<CosSettings>().isVoipAllowed

    fun isSwitchDeviceEnabled(): Boolean =
            get<CdapRepository>().getBoolean("SWITCH_DEVICE", true) && get<CosSettings>().isVoipAllowed
}
