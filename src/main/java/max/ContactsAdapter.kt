/*
 * Binds favourite contacts, diffed by ContactListAdapter.DIFF_CALLBACK, into ContactViewHolder
 * rows. The click listener is read when a row is clicked, so a listener set later still applies.
 * hideHeader is read only while binding, so rows already shown change only when they are bound
 * again.
 */
package max

import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

/**
 * The favourite contacts as rows of picture or initials, name and presence. With [hideHeader]
 * (the list shown without its favourites header) the rows are compact: no presence line.
 */
class ContactsAdapter : ListAdapter<Contact, ContactViewHolder>(ContactListAdapter.DIFF_CALLBACK) {

    var hideHeader: Boolean = false

    private var itemClickListener: Function2<in View, in Contact, Unit>? = null

    fun setItemClickListener(listener: Function2<in View, in Contact, Unit>) {
        itemClickListener = listener
    }

    /**
     * Widens the protected getItem to public so other classes can read a row's contact.
     */
    public override fun getItem(position: Int): Contact = super.getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContactViewHolder(parent, true)

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = getItem(position)
        holder.group = contact
        val name = contact.displayContact.displayName
        holder.displayName.text = name
        holder.initials.text = ContactDisplayUtils.getInitials(name)
        // Holders are recycled, so every bind resets the initial, status icon and merge marker,
        // none of which this adapter shows.
        holder.firstNameInitial.visibility = View.INVISIBLE
        holder.statusIcon.visibility = View.GONE
        holder.mergeMarker.visibility = View.GONE
        holder.itemView.setOnClickListener { view -> itemClickListener?.invoke(view, contact) }
        // Cleared first so a recycled row keeps no earlier picture; a null or empty photo leaves
        // it cleared.
        BitmapUtils.clear(holder.contactPicture)
        contact.photo?.takeIf { it.isNotEmpty() }?.let { bytes ->
            holder.contactPicture.loadBitmapImage(
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size), contact.displayContact.id, null,
                ContactPictureVisibility(holder)
            )
        }
        val badge = contact.presence?.badge
        val showPresence = badge != null && !hideHeader
        if (badge != null) {
            holder.presenceStatus.text = badge.statusText
            holder.presenceIndicator.setImageLevel(badge.level)
        }
        // With a badge and hideHeader true, the status line is GONE while the indicator is
        // INVISIBLE and still takes up its space.
        holder.presenceStatus.visibility = if (showPresence) View.VISIBLE else View.GONE
        holder.presenceIndicator.visibility = if (showPresence) View.VISIBLE else View.INVISIBLE
    }
}
