package max

import android.telephony.PhoneNumberUtils

/** Whether an account name may be shown as the number of a phone service account. */
object NameValidator {
    @JvmStatic
    fun isValid(name: String?): Boolean = !name.isNullOrEmpty() && PhoneNumberUtils.isGlobalPhoneNumber(name)
}
