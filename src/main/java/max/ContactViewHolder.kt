package max

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * A row of the contacts list: picture or initials, name, presence line and markers. [group] is
 * the contact bound to the row.
 */
class ContactViewHolder(parent: ViewGroup, val showPictures: Boolean) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.contacts_list_item, parent, false)
) {
    var group: Contact? = null

    /** What a click on the row passes to the list's listener. */
    val data: Contact?
        get() = group

    @JvmField val displayName: TextView = itemView.findViewById(R.id.contactName)
    @JvmField val initials: TextView = itemView.findViewById(R.id.contactInitials)
    @JvmField val firstNameInitial: TextView = itemView.findViewById(R.id.firstNameInitial)
    @JvmField val statusIcon: ImageView = itemView.findViewById(R.id.statusIcon)
    @JvmField val contactPictureContainer: FrameLayout = itemView.findViewById(R.id.contactPictureContainer)
    @JvmField val contactPicture: ImageView = itemView.findViewById(R.id.contactPicture)
    @JvmField val presenceStatus: TextView = itemView.findViewById(R.id.presenceStatus)
    @JvmField val presenceIndicator: ImageView = itemView.findViewById(R.id.presenceIndicator)
    @JvmField val mergeMarker: ImageView = itemView.findViewById(R.id.mergeMarker)
}
