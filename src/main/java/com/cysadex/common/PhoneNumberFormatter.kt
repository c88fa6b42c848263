@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.common

import android.telephony.PhoneNumberUtils
import com.cysadex.global.App
import max.AppLog2
import max.BrandingUtils
import max.CosSettings
import org.koin.core.component.KoinComponent
import max.MessageLogger2
import max.MessageLogger3
import max.OwnNumberChecker
import max.PhoneNumberException
import max.PhoneNumberRegion
import max.PiiRedactor
import max.PreferenceStore2
import org.koin.core.component.KoinScopeComponent
import java.util.regex.Pattern

/**
 * Formats phone numbers for the configured region.
 * Implements [KoinComponent] in order to be able to look up its dependencies.
 */
class PhoneNumberFormatter(
        private val brandingUtils: BrandingUtils,
        private val cosInterface: CosSettings
) : KoinComponent {
    companion object {
        private val LOG = AppLog2(PhoneNumberFormatter::class.java)

        private val DIALPAD_SPECIAL_CHARS = arrayOf("#", "*")

        /**
         * Removes all non-digit characters from this string.
         * Returns a copy of this string with not digit characters removed. If this string does
         * not contain any non-digit characters, this string is returned unchanged.
         */
        fun String.stripNonDigits(): String {
            // For example, "(555) 123-4567" becomes "5551234567".
            val pattern = Pattern.compile("[^0-9]+")
            return pattern.matcher(this).replaceAll("")
        }
    }

    val phoneUtil: PhoneNumberRegion = PhoneNumberRegion.create(App.context)
    /**
     * This is read once here. Later changes take effect only through reloadRegionCode.
     */
    var regionCode = PreferenceStore2.getString(
            "com.cysadex.cp.New_Horizon_Communications_1216.RegionCode", "US", false)

    // Cache of input phone number -> formatted string
    private var displayCache = HashMap<String, String>()

    // Supported format types in the app
    enum class NumberFormat {
        /**
         * Format for numbers of CommPortal contacts: digits only, in national format for numbers
         * of the current region and in out-of-country format otherwise.
         */
        COMMPORTAL_CONTACT {
            override fun format(input: String, easRegion: String, contextNumber: String?) : String {
                var number: String
                try {
                    // Input without a country code is read as a number of the configured region.
                    val parsedNumber = phoneUtil.parse(input, easRegion)
                    // Clear the raw input so that it is never present
                    parsedNumber.hasRawInput = false
                    parsedNumber.rawInput = ""
                    // Invalid numbers fall back to their bare digits, so a leading "+" is dropped
                    // as well.
                    if (!phoneUtil.isValidNumber(parsedNumber)) {
                        number = input.stripNonDigits()
                    } else if (phoneUtil.getRegionCodeForCountryCode(parsedNumber.countryCode) != easRegion) {
                        // International (Out of Country) Format
                        number = PhoneNumberRegion.stripSeparators(phoneUtil.formatOutOfCountry(parsedNumber, easRegion))
                    } else { // National
                        // The national form without separators, for example digits only with no
                        // spaces or dashes.
                        number = PhoneNumberRegion.stripSeparators(phoneUtil.format(parsedNumber, 3))
                    }
                } catch (e: PhoneNumberException) {
                    number = input.stripNonDigits()
                    PiiRedactor.instance.hash(number)
                }
                return number
            }
        },

        // Note: this produces national format for numbers of the current region and
        // international format for other numbers
        DISPLAY {
            override fun format(input: String, easRegion: String, contextNumber: String?): String {
                // The input is returned untouched on a parse failure, for the MX region, or for
                // numbers of unknown type.
                var number = input
                try {
                    val parsedNumber = phoneUtil.parse(number, easRegion)
                    val numberRegion = phoneUtil.getRegionCodeForNumber(parsedNumber)
                    val metadata = phoneUtil.getMetadataFor(parsedNumber.countryCode, numberRegion)
                    // If there is no metadata for the number's region, the type becomes 12
                    // (unknown) and the number keeps its original spacing.
                    val numberType = metadata?.let {
                        phoneUtil.getNumberType(phoneUtil.getNationalSignificantNumber(parsedNumber), it)
                    } ?: 12

                    // Mexican numbers are left unchanged.
                    if ("MX" != easRegion) {
                        // No changes to spacing are made to UNKNOWN numbers given that
                        // we are unsure of their content.
                        if (numberType != 12) {
                            number = if (phoneUtil.getRegionCodeForCountryCode(parsedNumber.countryCode) != easRegion) {
                                // International Format
                                phoneUtil.format(parsedNumber, 2)
                            } else { // National
                                phoneUtil.format(parsedNumber, 3)
                            }
                        } else {
                            PiiRedactor.instance.hash(number)
                        }
                    }
                } catch (e: PhoneNumberException) {
                    PiiRedactor.instance.hash(number)
                }
                return number
            }
        },

        E164 {
            override fun format(input: String, easRegion: String, contextNumber: String?): String {
                // If we're in the US and the number is 7 digits, prepend the area code
                // of the context number.
                var regionCodeToUse = easRegion
                var phoneNumberStringToConvert = input

                if (phoneNumberStringToConvert.length == 7 && regionCodeToUse == "US"
                        && contextNumber != null && contextNumber.length >= 10) {
                    // This takes the three digits before the last seven. For example, a context of
                    // "+15551234567" (length 12) gives substring(2, 5) = "555", so "1234567"
                    // becomes "5551234567".
                    val localAreaCode = contextNumber.substring(contextNumber.length - 10, contextNumber.length - 7)
                    phoneNumberStringToConvert = localAreaCode + phoneNumberStringToConvert
                }

                // Only attempt to parse the number if it is over 7 characters
                if (phoneNumberStringToConvert.length > 7) {
                    try {
                        val phoneNumberObject = phoneUtil.parse(phoneNumberStringToConvert, regionCodeToUse)
                        if (phoneUtil.isValidNumber(phoneNumberObject)) {
                            // Format 1 is E164, for example "+15551234567".
                            phoneNumberStringToConvert = phoneUtil.format(phoneNumberObject, 1)
                        } else {
                            // The number is invalid and is left unchanged.
                            PiiRedactor.instance.hash(phoneNumberStringToConvert)
                        }
                    } catch (e: PhoneNumberException) {
                        MessageLogger3.log("Unable to convert ",
                                PiiRedactor.instance.hash(phoneNumberStringToConvert),
                                LOG)
                    }

                }
                return phoneNumberStringToConvert
            }
        },

        /**
         * Formats the number ready for editing: national digits for numbers of the current
         * region, E164 for other valid numbers and only the digits of invalid numbers.
         */
        EDIT {
            override fun format(input: String, easRegion: String, contextNumber: String?): String {
                var number: String
                try {
                    val parsedNumber = phoneUtil.parse(input, easRegion)
                    if (!phoneUtil.isValidNumber(parsedNumber)) {
                        number = input.stripNonDigits()
                    } else if (phoneUtil.getRegionCodeForCountryCode(parsedNumber.countryCode) != easRegion) {
                        // International Format
                        number = phoneUtil.format(parsedNumber, 1)
                    } else { // National
                        // Numbers of the configured region become separator-free national digits.
                        // Other valid numbers keep the "+" of E164.
                        number = PhoneNumberRegion.stripSeparators(phoneUtil.format(parsedNumber, 3))
                    }
                } catch (e: PhoneNumberException) {
                    number = input.stripNonDigits()
                    PiiRedactor.instance.hash(number)
                }
                return number
            }
        },

        NATIONAL_SIGNIFICANT_DIGITS {
            override fun format(input: String, easRegion: String, contextNumber: String?): String {
                var number: String
                try {
                    val parsedNumber = phoneUtil.parse(input, easRegion)
                    number = phoneUtil.getNationalSignificantNumber(parsedNumber)
                } catch (e: PhoneNumberException) {
                    number = input.stripNonDigits()
                    PiiRedactor.instance.hash(number)
                }
                return number
            }
        },

        NATIONAL {
            override fun format(input: String, easRegion: String, contextNumber: String?): String {
                var number: String
                try {
                    val parsedNumber = phoneUtil.parse(input, easRegion)
                    number = phoneUtil.format(parsedNumber, 3)
                    // This reduces the formatted number to dialable characters, keeping a leading
                    // "+".
                    number = PhoneNumberUtils.normalizeNumber(number)
                } catch (e: PhoneNumberException) {
                    number = input.stripNonDigits()
                    PiiRedactor.instance.hash(number)
                }
                return number
            }
        },
        ;

        abstract fun format(input: String, easRegion: String, contextNumber: String?): String

        // Formats passed to format(): 1 is E164, 2 is international, 3 is national.
        // Number type 12 is an unknown number type.
        companion object {
            /**
             * Nested enum entries cannot reach the outer instance, so the enum keeps its own phone
             * utility.
             */
            private val phoneUtil: PhoneNumberRegion = PhoneNumberRegion.create(App.context)
        }
    }

    fun formatNational(phoneNumber: String?) =
            formatNumber(phoneNumber, NumberFormat.NATIONAL)

    /**
     * Returns a display-friendly representation of this number, after applying the own number
     * transformation. Results are cached per input number.
     *
     * @param phoneNumber The phone number to format.
     * @return the display string, or null if the number is null.
     */
    fun formatForDisplay(phoneNumber: String?): String? {
        if (phoneNumber == null) {
            return null
        }
        val koinScope = (this as? KoinScopeComponent)?.scope ?: getKoin().scopeRegistry.rootScope
        val ownNumberChecker = koinScope.get<OwnNumberChecker>()
        var number = phoneNumber

        // The own-number transformation is applied before formatting, but the cache is still keyed
        // by the caller's original string.
        if (ownNumberChecker.isOwnNumber(number)) {
            number = ownNumberChecker.removeOwnNumber(number)
        }

        // If we've already calculated the display string, use it
         synchronized(displayCache) {
            // The "!!" holds because formatNumber returns a non-null result for non-null input.
            // Cached strings were computed for the region current at the time.
            return displayCache[phoneNumber] ?:
            formatNumber(number, NumberFormat.DISPLAY)!!.also {
                displayCache[phoneNumber] = it
            }
        }
    }

    fun formatForEdit(phoneNumberString: String?) = formatNumber(phoneNumberString, NumberFormat.EDIT)

    fun formatForCommportal(phoneNumberString: String?) = formatNumber(phoneNumberString, NumberFormat.COMMPORTAL_CONTACT)

    fun formatToE164(phoneNumberString: String, contextNumber: String?): String? {
        val stringInE164 = formatNumber(phoneNumberString, NumberFormat.E164, contextNumber)

        // Equality means the number was short, invalid or unparseable and came back unchanged. A
        // number already in E164 also matches, and stripping separators leaves it as is.
        if (stringInE164 == phoneNumberString) {
            PiiRedactor.instance.hash(phoneNumberString)

            // The number could not be converted; return it without separators.
            return PhoneNumberUtils.stripSeparators(stringInE164)
        }
        return stringInE164
    }

    /**
     * Formats the number to E164 without a context number.
     */
    fun formatE164Static(phoneNumberString: String) =
            formatNumber(phoneNumberString, NumberFormat.E164)

    fun formatWithoutSeparators(phoneNumberString: String): String? {
        return formatToE164(phoneNumberString, null)
    }

    /**
     * Formats a number to dial in the given format (E164 when none is given); a number that
     * formats to nothing is dialled as given.
     */
    fun formatForCalling(number: String, format: NumberFormat?): String =
        formatNumber(number, format ?: NumberFormat.E164) ?: number

    /**
     * Format number according to type and expected behaviour.
     * Numbers starting with a dialpad special character are not formatted; only their network
     * and post-dial portions are kept.
     */
    fun formatNumber(number: String?, format: NumberFormat, contextNumber: String? = null): String? {
        return if (!number.isNullOrEmpty()) {
            // The number is non-empty here, so index 0 exists. Numbers starting with "*" or "#"
            // are not region-formatted. Only their dialable network part is kept, plus any
            // pause/wait suffix.
            if (DIALPAD_SPECIAL_CHARS.contains(number.getOrNull(0).toString())) {
                // Extract dial string from number
                val dialString = PhoneNumberUtils.extractPostDialPortion(number)
                val phoneNumber = PhoneNumberUtils.extractNetworkPortion(number)
                if (dialString.isNotEmpty()) {
                    phoneNumber + dialString
                } else {
                    phoneNumber
                }
            } else {
                format.format(number, regionCode, contextNumber)
            }
        } else {
            // Null and empty input is returned as given.
            number
        }
    }

    fun formatNationalSignificantDigits(phoneNumberString: String) =
            formatNumber(phoneNumberString, NumberFormat.NATIONAL_SIGNIFICANT_DIGITS)

    /**
     * Checks whether the given phone number is both an E164 number and a valid phone number. If
     * so, it is dialable.
     * @param phoneNumberString a string number representation, which might be a phone number
     * @return [true] if phoneNumberString represents a valid E164 number, [false] otherwise
     */
    fun isDialableE164(phoneNumberString: String): Boolean {
        // All three must hold: the number is valid, E164 formatting (without a context number)
        // leaves it unchanged, and it starts with "+".
        return isValidNumber(phoneNumberString) && phoneNumberString == formatE164Static(
                phoneNumberString) && phoneNumberString.startsWith("+")
    }

    /**
     * Checks whether phoneNumberString is a valid phone number for the current region.
     * @param phoneNumberString a phone number in any format
     * @return [true] if this is a valid phone number, [false] otherwise. This includes cases where
     *  the string cannot be parsed.
     */
    fun isValidNumber(phoneNumberString: String): Boolean {
        var result = false

        try {
            // Parse the phone number string
            val phoneNumber = phoneUtil.parse(phoneNumberString, regionCode)

            // Check whether it is a valid phone number
            result = phoneUtil.isValidNumber(phoneNumber)
        } catch (e: PhoneNumberException) {
            // The number is not parseable and therefore invalid
        }

        return result
    }

    /**
     * If this number is longer than 7 characters and is not valid for the current region,
     * but becomes valid with a "+" in front of it, returns that number in E164 format.
     * Otherwise the original string is returned.
     */
    fun normalizeToE164(number: String): String {

        // This matches the E164 format, which never parses seven or fewer characters.
        if (number.length <= 7) {
            // No change to be made, return as is.
            return number
        }
        var normalizedNumber: String = number
        try {
            // Parse the phone number string
            var phoneNumberObject = phoneUtil.parse(normalizedNumber, regionCode)
            if (phoneUtil.isValidNumber(phoneNumberObject)) {
                // Already valid, return unchanged
                return number
            } else { // Not valid yet
                // Add a + before the number to be normalized, and parse
                phoneNumberObject = phoneUtil.parse("+$normalizedNumber", regionCode)
                if (phoneUtil.isValidNumber(phoneNumberObject)) {
                    // Now valid!
                    PiiRedactor.instance.hash(number) // hash for later resolution
                    PiiRedactor.instance.hash("+$normalizedNumber") // hash for later resolution
                } else { // Not valid even with the plus
                    // return unchanged
                    return number
                }
            }
            // Present it in E164 format
            return phoneUtil.format(phoneNumberObject, 1)
        } catch (e: PhoneNumberException) {
            // Can't be parsed - do nothing
            LOG.warn("Unable to parse number " + PiiRedactor.instance.hash(normalizedNumber) +
                    " for region " + regionCode)
        }

        // This is reached only after a parse failure, so it returns the input unchanged.
        return normalizedNumber
    }

    /**
     * Reload the region code from Preference Store, clearing the display cache if it changed.
     */
    fun reloadRegionCode() {
        val updatedRegionCode = PreferenceStore2.getString(
                "com.cysadex.cp.New_Horizon_Communications_1216.RegionCode",
                "US", false)
        if (updatedRegionCode != regionCode) {
            MessageLogger2.log("New region code: ", regionCode, " -> ", updatedRegionCode, LOG)
            // Cached display strings depend on the region (national versus international form), so
            // they are dropped when it changes.
            synchronized(displayCache) {
                // Clear the cache and switch the region together on region change
                displayCache.clear()
                regionCode = updatedRegionCode
            }
        }
    }
}
