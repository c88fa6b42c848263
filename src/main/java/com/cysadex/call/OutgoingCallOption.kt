package com.cysadex.call

import android.content.Context
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.CosSettings
import max.EnumMappings
import org.koin.core.component.KoinComponent
import max.NativeTelephony

/**
 * Each constant supplies its own label, readiness and availability checks. shortName and longName
 * are plain strings, not resources, while the friendly name is a string resource resolved per
 * Context.
 */
enum class OutgoingCallOption(
        private val friendlyNameResId: Int,
        val shortName: String,
        val longName: String
) : KoinComponent {
    VOIP(R.string.BRAND_NAME, "VoIP", "VoIP") {
        override fun isReady(): Boolean {
            return EnumMappings.canPerformAction(2, R.string.error_toast_preamble_call)
        }

        override fun getLabel(context: Context, remoteNumber: String?): String {
            val brandName = context.getString(R.string.BRAND_NAME)
            return context.getString(R.string.dialer_voip_call, brandName)
        }

        override fun isAvailable(): Boolean {
            // CosSettings is fetched from Koin on every call, so the answer follows the current
            // settings rather than a cached value.
            return getKoin().get<CosSettings>().isVoipAllowed()
        }

        // VOIP is the only constant that returns true here.
        override fun isVoipOnly(): Boolean {
            return true
        }
    },

    NATIVE_VOICE(R.string.outgoing_call_option_open_in_dialer, "Cell", "Cellular") {
        override fun getLabel(context: Context, remoteNumber: String?): String {
            return context.getString(R.string.outgoing_call_option_open_in_dialer)
        }

        override fun isReady(): Boolean {
            return true
        }

        override fun isAvailable(): Boolean {
            return getKoin().get<CosSettings>().isNativeVoiceAllowed()
        }

        override fun isVoipOnly(): Boolean {
            return false
        }
    },

    // Shows the same label as NATIVE_VOICE but is a separate option.
    MOBILE_FALLBACK(R.string.outgoing_call_option_open_in_dialer, "Cell", "Cellular") {
        override fun getLabel(context: Context, remoteNumber: String?): String {
            return context.getString(R.string.outgoing_call_option_open_in_dialer)
        }

        override fun isReady(): Boolean {
            return true
        }

        override fun isAvailable(): Boolean {
            // Unlike NATIVE_VOICE, this depends on the device having telephony, not on a
            // CosSettings permission.
            return getKoin().get<NativeTelephony>().hasTelephony()
        }

        override fun isVoipOnly(): Boolean {
            return false
        }
    },

    CTD(R.string.outgoing_call_option_callback, "CTD", "CTD") {
        override fun isReady(): Boolean {
            // Same check as VOIP, but with a different first argument.
            return EnumMappings.canPerformAction(1, R.string.error_toast_preamble_call)
        }

        override fun getLabel(context: Context, remoteNumber: String?): String {
            return context.getString(R.string.outgoing_call_option_callback)
        }

        override fun isAvailable(): Boolean {
            return getKoin().get<CosSettings>().isPhoneRemoteAllowed()
        }

        override fun isVoipOnly(): Boolean {
            return false
        }
    },

    /**
     * Lets the user choose one of the other options for each call; it is not offered as an
     * option itself.
     */
    ASK(R.string.outgoing_call_option_always_ask, "Ask", "Ask") {
        override fun getLabel(context: Context, remoteNumber: String?): String {
            // The label uses dialer_always_ask, but getFriendlyName uses
            // outgoing_call_option_always_ask.
            return context.getString(R.string.dialer_always_ask)
        }

        override fun isReady(): Boolean {
            return true
        }

        override fun isAvailable(): Boolean {
            // True only with at least two distinct options. VOIP plus NATIVE_VOICE gives 2, so
            // true. NATIVE_VOICE plus MOBILE_FALLBACK collapses to 1, so false.
            return getAvailableOptions().size > 1
        }

        override fun isVoipOnly(): Boolean {
            return false
        }
    };

    fun getFriendlyName(context: Context): String {
        return context.getString(friendlyNameResId)
    }

    /**
     * Provides the user friendly label for this call option.
     */
    abstract fun getLabel(context: Context, remoteNumber: String?): String

    /**
     * True if this call mode is possible in the app's current state.
     */
    abstract fun isReady(): Boolean

    /**
     * True if this option can be offered to the user in AlwaysAsk mode.
     */
    abstract fun isAvailable(): Boolean

    /**
     * Tells if this call option is restricted to VoIP only.
     */
    abstract fun isVoipOnly(): Boolean

    /** The format to dial in: E164 for calls through the SIP server, national for the others. */
    fun getNumberFormat(): PhoneNumberFormatter.NumberFormat =
        if (isVoipOnly()) PhoneNumberFormatter.NumberFormat.E164 else PhoneNumberFormatter.NumberFormat.NATIONAL

    /**
     * getAvailableOptions drops ASK before calling isAvailable, so ASK.isAvailable never calls
     * itself. distinctBy keeps the first match in declaration order. If both NATIVE_VOICE and
     * MOBILE_FALLBACK are available, only NATIVE_VOICE stays; MOBILE_FALLBACK shows only when
     * NATIVE_VOICE is unavailable.
     */
    companion object {
        private val primaryOptions = arrayOf(VOIP, NATIVE_VOICE, MOBILE_FALLBACK, CTD)

        /**
         * Returns the full list of options that should be displayed to the
         * user in AlwaysAsk mode.
         */
        fun getAvailableOptions(): List<OutgoingCallOption> = OutgoingCallOption.values()
                .filterNot { it == ASK }
                .filter { it.isAvailable() }
                // NATIVE_VOICE and MOBILE_FALLBACK count as a single option
                .distinctBy { if (it == MOBILE_FALLBACK) NATIVE_VOICE.ordinal else it.ordinal }
    }
}
