package max

import android.database.Cursor
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.runBlocking
import org.koin.core.component.get

/**
 * The participants of a conversation, one row per row of the participants cursor that the
 * fragment's loader delivers. A tap on a row reports its position to the item listener.
 */
class ParticipantCursorSource(private val fragment: ViewParticipantsFragment) :
    RecyclerView.Adapter<ParticipantCursorSource.Holder>() {

    private var cursor: Cursor? = null

    /** The saved contacts' names, read once per cursor, which name its rows over the roster's. */
    private var contacts: List<ChatContact>? = null

    private var itemPositionClickListener: ((Int) -> Unit)? = null

    fun setItemPositionClickListener(listener: (Int) -> Any?) {
        itemPositionClickListener = { position -> listener(position) }
    }

    /** Shows the rows of a newly loaded cursor. */
    fun swapCursor(newCursor: Cursor?) {
        cursor = newCursor
        contacts = newCursor?.let { runBlocking { fragment.get<ChatLookupUtils>().allContactNames() } }
        notifyDataSetChanged()
    }

    /** Drops the cursor, which its loader is about to close. */
    fun clearCursor() = swapCursor(null)

    /** The cursor moved to the row at the position, or null when there is no such row. */
    fun getCursor(position: Int): Cursor? = cursorAt(position)

    fun cursorAt(position: Int): Cursor? {
        val current = cursor ?: return null
        return if (current.moveToPosition(position)) current else null
    }

    override fun getItemCount(): Int = cursor?.count ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.im_view_participants_list_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = cursorAt(position) ?: return
        val participant = ChatParticipant.fromCursor(fragment.requireContext(), row, contacts)
        val name = participant.label
        holder.contactName.text = name
        holder.initialsView.text = ContactDisplayUtils.getInitials(name)
        val presence = participant.presenceStatus
        if (presence != null) {
            holder.presenceIndicator.setImageLevel(presence.level)
            holder.itemText.text = presence.statusText
        } else {
            holder.itemText.text = null
        }
        holder.itemView.setOnClickListener(ContactClickListener(itemPositionClickListener, holder))
        // Held, the row shows the list's context menu (the fragment's remove): its click listener takes the touch.
        holder.itemView.isLongClickable = true
    }

    /** The views of one participant row. */
    class Holder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        val contactName: TextView = itemView.findViewById(R.id.contactName)
        val initialsView: TextView = itemView.findViewById(R.id.invite_participants_contact_item_initials)
        val itemText: TextView = itemView.findViewById(R.id.itemText)
        val presenceIndicator: ImageView = itemView.findViewById(R.id.presenceIndicator)
    }
}
