package max

import com.google.android.material.textfield.TextInputEditText

/** A screen that shows a contacts search field above its contacts list. */
interface ContactsSearchHost {
    fun getContactsSearchEditText(): TextInputEditText
}
