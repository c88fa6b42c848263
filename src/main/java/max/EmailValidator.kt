package max

import android.util.Patterns

/** Checks e-mail addresses entered for a contact. */
object EmailValidator {
    @JvmStatic
    fun isValid(address: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(address).matches()
}
