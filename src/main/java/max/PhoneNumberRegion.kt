package max

import android.content.Context
import android.telephony.PhoneNumberUtils
import com.android.i18n.phonenumbers.NumberParseException
import com.android.i18n.phonenumbers.PhoneNumberUtil
import com.android.i18n.phonenumbers.Phonenumber

/**
 * Phone number parsing and formatting as PhoneNumberFormatter calls it, done by the platform's
 * copy of libphonenumber. Formats are 1 E164, 2 international, 3 national, 4 RFC3966; number types
 * are PhoneNumberType's ordinal plus one, so 12 is unknown.
 */
class PhoneNumberRegion private constructor(private val util: PhoneNumberUtil) {

    /** A parsed number; the raw input is kept only while [hasRawInput] is set. */
    class ParsedNumber internal constructor(internal val number: Phonenumber.PhoneNumber) {
        val countryCode: Int
            get() = number.countryCode

        var hasRawInput: Boolean
            get() = number.hasRawInput()
            set(value) {
                if (!value) number.clearRawInput()
            }

        var rawInput: String
            get() = number.rawInput
            set(value) {
                if (value.isEmpty()) number.clearRawInput() else number.setRawInput(value)
            }
    }

    /** Parses [input]; a number without a country code is read as one of [regionCode]. */
    @Throws(PhoneNumberException::class)
    fun parse(input: String?, regionCode: String?): ParsedNumber = try {
        ParsedNumber(util.parse(input, regionCode))
    } catch (e: NumberParseException) {
        throw PhoneNumberException(PhoneNumberException.ErrorType.values()[e.errorType.ordinal], e.message)
    }

    fun isValidNumber(number: ParsedNumber): Boolean = util.isValidNumber(number.number)

    fun getRegionCodeForCountryCode(countryCode: Int): String = util.getRegionCodeForCountryCode(countryCode)

    fun getCountryCodeForRegion(regionCode: String?): Int = util.getCountryCodeForRegion(regionCode)

    /** Same as [isValidNumber], under the name some callers use. */
    fun isValid(number: ParsedNumber): Boolean = isValidNumber(number)

    fun getRegionCodeForNumber(number: ParsedNumber): String? = util.getRegionCodeForNumber(number.number)

    fun format(number: ParsedNumber, format: Int): String =
        util.format(number.number, PhoneNumberUtil.PhoneNumberFormat.values()[format - 1])

    fun formatOutOfCountry(number: ParsedNumber, regionCallingFrom: String): String =
        util.formatOutOfCountryCallingNumber(number.number, regionCallingFrom)

    fun getNationalSignificantNumber(number: ParsedNumber): String = util.getNationalSignificantNumber(number.number)

    /** The country code when the library has metadata for it and [regionCode], else null. */
    fun getMetadataFor(countryCode: Int, regionCode: String?): Int? = when {
        regionCode == "001" && countryCode in util.supportedGlobalNetworkCallingCodes -> countryCode
        regionCode != null && regionCode in util.supportedRegions &&
            util.getCountryCodeForRegion(regionCode) == countryCode -> countryCode
        else -> null
    }

    /** The type (ordinal plus one) of national number [nsn] under [countryCode]; 12 if unknown. */
    fun getNumberType(nsn: String, countryCode: Int): Int = try {
        util.getNumberType(util.parse("+$countryCode$nsn", "ZZ")).ordinal + 1
    } catch (e: NumberParseException) {
        PhoneNumberUtil.PhoneNumberType.UNKNOWN.ordinal + 1
    }

    companion object {
        @JvmStatic
        fun create(context: Context): PhoneNumberRegion = PhoneNumberRegion(PhoneNumberUtil.getInstance())

        /** [number] without separators, keeping digits and dialable characters. */
        @JvmStatic
        fun stripSeparators(number: String): String = PhoneNumberUtils.stripSeparators(number)
    }
}
