/*
 * Shows a contact list and returns the picked number and name to the host activity as a RESULT_OK
 * intent, then finishes that activity. Tapping a contact opens ChooseNumberDialog with a
 * ContactNumberCallback for this fragment, while a large BG contact is returned directly. The
 * displayNumbers map survives recreation as two parallel string arrays, which onSaveInstanceState
 * writes and onCreate reads back.
 */
package max

import max.PiiRedactor.INSTANCE as PiiHasher
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import java.util.HashMap
import org.koin.core.component.get

/**
 * Launchable fragment for picking a contact. The picked contact's number
 * and name are returned using <code>setResult()</code>.
 */
class ContactPickerFragment : AbstractContactsListFragment() {

    companion object {
        private val logger3: AppLog2 = AppLog2(ContactPickerFragment::class.java)
    }

    private var selectable = true
    private var displayNumbers: MutableMap<String, String>? = null

    protected override fun isMultiSelectable() = true

    protected override fun getShowFastScroller() = selectable

    protected override fun isSearchEnabled(): Boolean = true

    /**
     * Logs the number and name only after PiiHasher.hash. It then sets the extras "ContactNumber"
     * and "ContactNameKey", records an analytics event and finishes the host activity, in that
     * order.
     */
    fun sendContactResult(number: String, name: String) {
        logger3.info("User has picked a contact with a number: " + PiiHasher.hash(number) + " for name " + PiiHasher.hash(name));
        val result: Intent = Intent()
        result.putExtra("ContactNumber", number)
        result.putExtra("ContactNameKey", name)
        requireHostActivity().setResult(Activity.RESULT_OK, result)

        get<AnalyticsTracker>().trackEventWithData(
            "Call Manager change forwarding number with contact",
            "Action completed",
            "Completed"
        )

        requireHostActivity().finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // If we're being restored from a saved instance state then restore the display number map
            val keys = savedInstanceState.getStringArray("display_number_keys")
            if (keys != null) {
                val values = savedInstanceState.getStringArray("display_number_values")
                // Rebuilds the map pairwise by index. The values array must exist and be at least
                // as long as the keys array, or the !! or the indexing throws.
                displayNumbers = HashMap(keys.size)
                for (i in keys.indices) {
                    displayNumbers!![keys[i]] = values!![i]
                }
            }
        }
        reloadPending = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // If we've got a display number map, then save that into the saved instance state
        val thisDisplayNumbers = displayNumbers
        if (thisDisplayNumbers != null) {
            // Keys and values are written as two arrays in the same order, so index i of one
            // matches index i of the other. Nothing is saved when the map is null.
            val keys: Array<String> = thisDisplayNumbers.keys.toTypedArray()
            outState.putStringArray("display_number_keys", keys)

            val values: Array<String?> = arrayOfNulls<String>(keys.size)
            for (i in keys.indices) {
                values[i] = thisDisplayNumbers.get(keys[i])
            }
            outState.putStringArray("display_number_values", values)
        }
    }

    /**
     * Lets the user choose one of the clicked contact's numbers.
     */
    override fun onContactClicked(displayContactId: String) {
        ChooseNumberDialog.maybeShowDialog(requireHostActivity(),
            displayContactId,
            ContactNumberCallback(this),
            false)
    }

    override fun onLargeBgContactClicked(view: View, contact: Contact?) {
        // A BG contact must carry exactly one number, or an IllegalStateException is thrown. That
        // number is returned at once, and the dialog is shown only if the host activity is not
        // finishing.
        val numbers = contact!!.numbers
        if (numbers.size != 1) {
            throw IllegalStateException("Expected BG contact to have precisely one number")
        }
        sendContactResult(numbers[0], contact.displayContact.displayName)
        val id = contact.displayContact.id
        if (!requireHostActivity().isFinishing) {
            ChooseNumberDialog.maybeShowDialog(requireHostActivity(), id, ContactNumberCallback(this), false)
        }
    }
}
