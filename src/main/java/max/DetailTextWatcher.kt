package max

import android.text.Editable
import com.cysadex.contacts.frontend.ContactEditActivity

/**
 * Copies an edited field's text into its detail (when the field has one) and has the edit screen
 * recompute its menu, so that Save follows the changes.
 */
class DetailTextWatcher(
    private val detail: ContactDetail?,
    private val activity: ContactEditActivity
) : (Editable) -> Unit {
    override fun invoke(text: Editable) {
        detail?.setValue(text.toString())
        activity.invalidateOptionsMenu()
    }
}
