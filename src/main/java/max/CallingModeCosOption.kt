package max

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CallingModeCosOption : KoinComponent {
    @JvmField
    val supportsVoip: Boolean
    @JvmField
    val supportsNativeVoice: Boolean
    @JvmField
    val supportsCallback: Boolean

    /**
     * True if the Class of Service allows VoIP calls, but not Voice (MOC).
     */
    @JvmField
    val voipOnly: Boolean

    /**
     * True if the Class of Service allows Voice (MOC), but not VoIP calls.
     */
    @JvmField
    val nativeVoiceOnly: Boolean

    /**
     * True if the Class of Service allows both VoIP calls and Voice (MOC).
     */
    @JvmField
    val voipAndNativeVoice: Boolean

    /**
     * True if the Class of Service only allows callback.
     */
    @JvmField
    val callbackOnly: Boolean

    val callbackAllowed: Boolean get() = supportsCallback

    val voipAllowed: Boolean get() = supportsVoip

    /** True when the Class of Service offers more than one way to call, so the user chooses. */
    val userChoiceAllowed: Boolean
        get() = listOf(supportsVoip, supportsNativeVoice, supportsCallback).count { it } > 1

    /**
     * The derived flags are fixed here from the three inputs. For example, voip=true,
     * native=false, callback=true gives voipOnly=true and callbackOnly=false, since callbackOnly
     * needs both voice modes off.
     */
    private constructor(supportsVoip: Boolean, supportsNativeVoice: Boolean, supportsCallback: Boolean) {
        this.supportsVoip = supportsVoip
        this.supportsNativeVoice = supportsNativeVoice
        this.supportsCallback = supportsCallback
        voipOnly = supportsVoip && !supportsNativeVoice
        nativeVoiceOnly = supportsNativeVoice && !supportsVoip
        voipAndNativeVoice = supportsVoip && supportsNativeVoice
        callbackOnly = supportsCallback && !supportsVoip && !supportsNativeVoice
    }

    /**
     * Only the three inputs are compared, because every derived flag is a pure function of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallingModeCosOption) return false

        if (supportsVoip != other.supportsVoip) return false
        if (supportsNativeVoice != other.supportsNativeVoice) return false
        if (supportsCallback != other.supportsCallback) return false

        return true
    }

    override fun hashCode(): Int {
        // Booleans map to 0 or 1, so the hash is voip*961 + native*31 + callback. All eight
        // combinations get distinct values.
        var result = if (supportsVoip) 1 else 0
        result = 31 * result + (if (supportsNativeVoice) 1 else 0)
        result = 31 * result + (if (supportsCallback) 1 else 0)
        return result
    }

    override fun toString() = buildString {
        append("CallingModeCosOption(")
        append("supportsVoip=")
        append(supportsVoip)
        append(", ")
        append("supportsNativeVoice=")
        append(supportsNativeVoice)
        append(", ")
        append("supportsCallback=")
        append(supportsCallback)
        append(")")
    }

    companion object : KoinComponent {
        private val LOGGER = AppLog2(CallingModeCosOption::class.java)

        fun load(): CallingModeCosOption {
            // CosSettings is resolved from Koin on every call and nothing is cached, so each load
            // returns a fresh snapshot.
            val realCos: CosSettings = get()
            val serviceCos = CallingModeCosOption(
                realCos.isVoipAllowed(),
                realCos.isNativeVoiceEnabled(),
                realCos.isPhoneRemoteAllowed()
            )
            LOGGER.info("Got calling mode CoS option: $serviceCos")
            return serviceCos
        }
    }
}
