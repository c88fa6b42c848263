package max

import android.content.Context
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.ServerEntity
import org.json.JSONObject

/**
 * Builds the body of a security message; exactly one of the two setters fills it, and getData
 * picks the JSON shape from isPIN and isSecurityAddress.
 */
class PasswordChangeRequest(
        private val stringProvider: AppContextWrapper,
        private val siCos: ClassOfService
) : JsonDataPayload(ServerEntity.MESSAGE_SECURITY) {
    var old = ""
        private set
    var password = ""
        private set
    var securityAddress = ""
        private set
    var isPIN = false
        private set
    var isSecurityAddress = false
        private set

    /**
     * Sets isSecurityAddress so getData sends SecurityAddress in place of Password. Both values
     * are escaped here because getData splices them into JSON text.
     */
    fun setPasswordAndSecurityAddress(oldPassword: String, securityEmailAddress: String) {
        log.info("Set password and email string")
        old = PasswordHelper.escape(oldPassword)
        securityAddress = PasswordHelper.escape(securityEmailAddress)
        isSecurityAddress = true
    }

    /**
     * Sets the new password.
     *
     * @param oldPassword The old password.
     * @param newPassword The desired replacement password.
     * @param pin Whether the user's current password is their PIN (rather than the usual
     * universal password). If so, the new PIN must contain only digits.
     * @throws PasswordLengthException if the new password is too short.
     * @throws MaxLengthPluralHolder if the new password is too long.
     * @throws PasswordInvalidCharacterException if the new password contains a character outside ASCII 32-126.
     * @throws ChangePasswordException if a new PIN contains a non-digit character.
     */
    @Throws(
            PasswordInvalidCharacterException::class,
            MaxLengthPluralHolder::class,
            PasswordLengthException::class,
            ChangePasswordException::class
    )
    fun setNewPassword(oldPassword: String, newPassword: String, pin: Boolean) {
        log.d("Validating new password")
        val minLength: Int
        val maxLength: Int
        // A PIN change is bounded by the PIN limits of the class of service, and a password change
        // by the password limits.
        if (pin) {
            minLength = siCos!!.minPinLength
            maxLength = siCos.maxPinLength
        } else {
            minLength = siCos!!.minPasswordLength
            maxLength = siCos.maxPasswordLength
        }

        // Length is checked on the raw value, before escaping. For example, a"b counts as 3
        // characters but is sent as the 4 characters a\"b.
        if (newPassword.length < minLength) {
            throw PasswordLengthException(minLength)
        }

        if (newPassword.length > maxLength) {
            throw MaxLengthPluralHolder(maxLength)
        }

        // The range runs from ' ' (32) to '~' (126), so tabs, newlines and non-ASCII characters
        // are rejected. An empty value passes this check, but only if the minimum length is 0.
        if (!newPassword.toCharArray().all { c -> ' ' <= c && c <= '~' }) {
            log.info("password contains a character with ASCII code outside of the range 32-126")
            throw PasswordInvalidCharacterException()
        }

        // Only ASCII characters get this far, so isDigit accepts just 0-9 here.
        if (pin && newPassword.any { c -> !Character.isDigit(c) }) {
            throw ChangePasswordException(stringProvider.getString(R.string.ERROR_CHANGE_PASSWORD_NONNUMERIC))
        }

        // State changes only after every check passes, so a thrown exception leaves the earlier
        // values in place. Clearing isSecurityAddress makes getData send Password.
        isPIN = pin
        isSecurityAddress = false

        log.d("Set new password string")
        old = PasswordHelper.escape(oldPassword)
        password = PasswordHelper.escape(newPassword)
    }

    /**
     * The JSON is built by hand from already-escaped values. With a PIN it is
     * {"PIN":{"_":new},"OldPIN":{"_":old}}. Otherwise it is {"OldPassword":old, then "Password" or
     * "SecurityAddress"}.
     */
    override fun getData(): String {
        val sb = StringBuilder()
        if (isPIN) {
            sb.append("{\"PIN\":{\"_\":\"$password\"},")

            sb.append("\"OldPIN\":{\"_\":\"$old\"}}")
        } else {
            sb.append("{\"OldPassword\":\"$old\",")
            sb.append(if (isSecurityAddress) "\"SecurityAddress\":\"$securityAddress\"}" else "\"Password\":\"$password\"}")
        }
        return sb.toString()
    }

    override fun getSubtype(): String
        = "8.0.02"

    companion object PasswordHelper {
        val log = AppLog2(PasswordChangeRequest::class.java)

        /**
         * Backslashes are doubled before quotes are escaped; in the other order the backslash
         * added before each quote would itself be doubled. For example, a"b\ becomes a\"b\\. Only
         * these two characters are escaped.
         */
        private fun escape(s: String) = s
                .replace("\\\\".toRegex(), "\\\\\\\\")
                .replace("\\\"".toRegex(), "\\\\\"")

        /**
         * Error messages come in this format:
         * <pre>{@code
         * {
         * "field" : "PIN",
         * "response" :
         * {
         * "type" : "invalidValue",
         * "subtype" : "PINRepeatedDigit",
         * "detail" : "<THE ERROR MESSAGE IN EN-UK>"
         * }
         * }
        </pre> *
         */
        fun errorMessage(context: Context, json: JSONObject, passwordPolicy: ClassOfService): String {
            // optString returns "" for a missing key, so the emptiness checks below also cover
            // absent keys.
            val fieldString = json.optString("field")
            val type = json.optString("type")
            val subtype = json.optString("subtype")

            log.d("field: ", fieldString, " type: ", type, " subtype: ", subtype)

            // Every branch that finds no matching case falls through to the empty string at the
            // end.
            if (fieldString.isNullOrEmpty() || type.isNullOrEmpty()) {
               // We should never have a missing field or type. But maybe the message was
                // incorrectly formatted.
            } else if ("inconsistentValue" == type) {
                // type:  inconsistentValue
                // field: OldPassword, OldPINAsPassword, or OldPIN
                // Why?: The user supplied a a 'bad' old password
                if (isOldPasswordField(fieldString)) {
                    return context.getString(R.string.ERROR_CHANGE_PASSWORD_INCONSISTENTOLD)
                }
            } else if ("invalidValueZeros" == type) {
                // type:  invalidValueZeros
                // field: Password, PIN, or PINAsPassword
                // Why?: Can't zero out your own password
                if (isPasswordField(fieldString)) {
                    return context.getString(R.string.ERROR_CHANGE_PASSWORD_ZEROES)
                }
            } else if ("invalidValue" == type) {
                // Old-password fields are matched first and win for any non-empty subtype.
                if (subtype.isNullOrEmpty()) {
                    // We should always have a subtype but maybe the message was incorrectly formatted.
                } else if (isOldPasswordField(fieldString)) {
                    // type:  invalidValue
                    // field: OldPassword, OldPINAsPassword, or OldPIN
                    // subtype: <ANY>
                    // Why?: the user supplied a 'bad' password or 'bad' old PIN
                    return context.getString(R.string.ERROR_CHANGE_PASSWORD_INVALIDOLD)
                } else if ("Password" == fieldString && !isPolicySubtype(subtype)) {
                    // type: InvalidValue
                    // field: Password
                    // Why?: new password was not alphanumeric
                    return context.getString(R.string.ERROR_CHANGE_PASSWORD_NONALPHA)
                } else if (("PIN" == fieldString || "PINAsPassword" == fieldString) && !isPolicySubtype(subtype)) {
                    // type: InvalidValue
                    // field: PIN, or PINAsPassword
                    // Why?: new PIN was not numeric
                    return context.getString(R.string.ERROR_CHANGE_PASSWORD_NONNUMERIC)
                }

                // sub type: (subtypes that are not covered by the message above and associated with
                // Password, PINAsPassword or PIN. Display the PasswordPolicy.

                if (("PasswordMinDigits" == subtype) || ("PasswordMinLetters" == subtype) || ("PasswordMinSpecChars" == subtype)) {
                    if (isPasswordField(fieldString)) {
                        val minLetters = passwordPolicy.passwordMinLetters
                        val minDigits = passwordPolicy.passwordMinDigits
                        val minSpecChars = passwordPolicy.passwordMinSpecChars

                        val resources = context.resources
                        val errorMessage = StringBuilder(resources.getString(R.string.ERROR_CHANGE_PASSWORD_MINS)).append("\n")
                        // getQuantityString uses the count both to pick the plural form and as the
                        // format argument. Zero minimums are left out of the message.
                        if (minLetters > 0) {
                            errorMessage.append(resources.getQuantityString(R.plurals.min_letters, minLetters, minLetters))
                        }
                        if (minDigits > 0) {
                            errorMessage.append("\n").append(resources.getQuantityString(R.plurals.min_digits, minDigits, minDigits))
                        }
                        if (minSpecChars > 0) {
                            errorMessage.append("\n").append(resources.getQuantityString(R.plurals.min_specialchars, minSpecChars, minSpecChars))
                        }

                        return errorMessage.toString()
                    }
                } else if (("PasswordContainsTN" == subtype) || ("PINContainsTN" == subtype)) {
                    if (isPasswordField(fieldString)) {
                        return context.getString(R.string.ERROR_CHANGE_PASSWORD_TELNUM)
                    }
                } else if (("PasswordNumericSequence" == subtype) || ("PINNumericSequence" == subtype)) {
                    if (isPasswordField(fieldString)) {
                        return context.getString(R.string.ERROR_CHANGE_PASSWORD_SEQUENCE)
                    }
                } else if (("PasswordRepeatedCharacter" == subtype) || ("PINRepeatedDigit" == subtype)) {
                    if (isPasswordField(fieldString)) {
                        // Both the password and the PIN repetition subtypes report
                        // pinMaxRepetition.
                        val max = passwordPolicy.pinMaxRepetition
                        return context.resources.getQuantityString(R.plurals.ERROR_CHANGE_PASSWORD_REPEATS, max, max)
                    }
                }
            }

            // An empty string means no message could be derived from this response.
            return ""
        }

        fun isPasswordField(field: String) = "Password" == field || "PINAsPassword" == field || "PIN" == field

        fun isOldPasswordField(field: String) = "OldPassword" == field || "OldPINAsPassword" == field || "OldPIN" == field

        private fun isPolicySubtype(subtype: String) = subtype in setOf(
                "PasswordMinDigits", "PasswordMinLetters", "PasswordMinSpecChars",
                "PasswordContainsTN", "PINContainsTN", "PasswordNumericSequence",
                "PINNumericSequence", "PasswordRepeatedCharacter", "PINRepeatedDigit")
    }
}
