package max

import android.view.View
import com.cysadex.contacts.frontend.ContactDataArrayAdapter

/**
 * A long press on a number (kind 1) or e-mail address (kind 0) row of the contact details offers
 * the actions for it. Rows without a value do nothing.
 */
class ContactLongClickListener(
    private val value: String?,
    private val adapter: ContactDataArrayAdapter,
    private val detail: ContactDetail,
    private val kind: Int
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        if (value.isNullOrEmpty()) return false
        LOG.logUserAction("Long pressed " + (if (kind == 1) "number" else "e-mail address") + " row")
        adapter.showContextMenu(detail)
        return true
    }

    companion object {
        private val LOG = AppLog2(ContactLongClickListener::class.java)
    }
}
