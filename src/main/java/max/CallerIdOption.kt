/*
 * Describes an outgoing caller ID option and builds its display text from the subscriber number,
 * the configured calling party number and that number's contact name, each fetched through Koin.
 * getDisplayString picks a string resource according to which option this is and falls back to
 * label for Defaults.
 */
package max

import android.content.Context
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

abstract class CallerIdOption : KoinComponent {
    constructor()

    /** For the Java subclasses (SubscriberDnSubject, ConfiguredCallingPartyNumber), which pass null. */
    constructor(@Suppress("UNUSED_PARAMETER") marker: Any?) : this()

    val settingsLazy = lazy { get<PhoneNumberFormatter>() }
    val preferenceStoreLazy = lazy { get<ContactNumberUtils>() }

    abstract val summaryResId: Int
    abstract val label: String

    /**
     * Builds the text that describes this caller ID option, using the subscriber number,
     * the configured calling party number and the contact name of that number.
     */
    fun getDisplayString(context: Context): String {
        // Falls back to the unformatted string when the formatter returns null.
        fun String.formatForDisplay(): String = settingsLazy.value.formatForDisplay(this) ?: this

        val subscriberNumber = get<PpsStore>().username.orEmpty().formatForDisplay()
        val callingPartyNumber = get<BaseInfoRepository>().get("calling party number", "")
        val configuredPartyNumber = callingPartyNumber.formatForDisplay()
        // Blocks the calling thread until the contact lookup finishes; when no name is found, an
        // empty string is used.
        val contactName = runBlocking { preferenceStoreLazy.value.formatNumberAsPossibleNameOrNull(callingPartyNumber) ?: "" }
        // For the configured-number option with no contact name, the separator is left empty.
        val separator = if (this is ConfiguredCallingPartyNumber && contactName == "") {
            ""
        } else {
            context.getString(R.string.settings_outgoing_caller_id_separator)
        }
        val dnSubjectDesc = when (this) {
            Defaults -> 0
            SubscriberDnSubject.INSTANCE -> R.string.settings_outgoing_caller_id_subscriber_number
            else -> R.string.settings_outgoing_caller_id_configured_party_number
        }

        // A zero resource id marks Defaults, which shows its label; otherwise the resource is
        // formatted with the separator, subscriber number, configured number and contact name in
        // that order.
        val dnSubjectDescFormatted = if (dnSubjectDesc == 0) label else context.getString(dnSubjectDesc, separator, subscriberNumber, configuredPartyNumber, contactName)
        return dnSubjectDescFormatted
    }

    override fun toString(): String = label

    companion object {
        /** No caller ID option set. */
        val NONE: CallerIdOption get() = Defaults
    }
}
