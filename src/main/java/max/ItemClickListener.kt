/*
 * Two dropdown click handlers: one turns a suggestion row into the recipients bar's recipient, and
 * the other builds a Recipient from cursor columns and shows it on the dial-out screen.
 */
package max

import android.database.Cursor
import android.view.View
import android.widget.AdapterView
import com.cysadex.im.frontend.RecipientsBarFragment
import com.cysadex.meeting.frontend.DialOutActivity

class ItemClickListener(private val adapter: ContactDropdownAdapter,
                        private val owner: RecipientsBarFragment,
) : AdapterView.OnItemClickListener {
  override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    val row = adapter.createRow(position)

    RecipientsBarFragment.LOG.logUserAction("Select participant from suggestions: $row")

    // Cleared even when the row is null, and before any recipient is applied.
    owner.spanCheckPending = false

    if (row != null) {
      owner.onRecipientChanged(row)
    }
  }
}

class DialOutItemClickListener(private val adapter: PhoneNumberAutoCompleteAdapter,
                               private val owner: DialOutActivity,
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Reads column 2 as the name and column 1 as the number from the cursor that getItem
        // returns for this position.
        val name = (adapter.getItem(position) as Cursor).getString(2)
        val number = (adapter.getItem(position) as Cursor).getString(1)

        owner.showSelectedParticipant(Recipient.create(name, number))
    }
}
