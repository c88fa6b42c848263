package max

import android.util.Patterns

/** Checks that text is an e-mail address. */
object EmailValidator {
    fun isValid(email: CharSequence?): Boolean = !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
