/*
 * Binds each Contact in a diffed list to a ContactViewHolder row, filling in the name, initials,
 * status icon, picture, presence badge and merge marker from the item's displayContact and its own
 * flags. Rows are created with the adapter's showPictures flag. Binding fetches the item with
 * getItem and wraps onItemClickListener in a ContactClickListener. Recycling clears the picture
 * view through BitmapUtils. getInitial supplies the fast-scroller's section text.
 */
package max

import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.opensource.common.frontend.RecyclerViewFastScroller

/**
 * An adapter for a list view of [ContactGroup]s.
 */
class ContactListAdapter(
    private val showPictures: Boolean
) : ListAdapter<Contact, RecyclerView.ViewHolder>(DIFF_CALLBACK),
    RecyclerViewFastScroller.SectionTextProvider {

    /**
     * Its current value is captured into a new ContactClickListener on every bind, so a change
     * reaches only rows bound afterwards.
     */
    var onItemClickListener: ((View, Any?) -> Unit)? = null

    /**
     * A display name of "maria" yields "M". A null item, or a null or empty name, yields an empty
     * string.
     */
    override fun getInitial(position: Int): String = getItem(position)?.displayContact?.displayName?.firstOrNull()?.toString()?.uppercase().orEmpty()

    public override fun getItem(position: Int): Contact? {
        return currentList[position]
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ContactViewHolder
        viewHolder.itemView.apply {
            viewHolder.group = getItem(position)

            setOnClickListener(ContactClickListener(
                onItemClickListener, viewHolder))

            // Long click is enabled only for a present item that has no address.
            isLongClickable = viewHolder.group != null && !viewHolder.group!!.hasAddress()
        }

        val contact = viewHolder.group?.displayContact
        val displayName = contact?.displayName
        val displayInitials = ContactDisplayUtils.getInitials(displayName)

        viewHolder.displayName?.text = displayName
        viewHolder.initials?.text = displayInitials

        val hasGroupId: Boolean = contact?.hasGroupId() == true

        val isPrefix: Boolean = viewHolder.group?.hasAddress() == true

        // The icon shows when the contact has a group id or the item has an address. INVISIBLE
        // keeps its layout space otherwise.
        viewHolder.statusIcon?.visibility = if (!hasGroupId && !isPrefix) View.INVISIBLE else View.VISIBLE

        val isSelected = viewHolder.group?.isSelected == true

        viewHolder.firstNameInitial?.text = displayInitials.first().toString()
        // The initial is shown only for selected items.
        viewHolder.firstNameInitial.isInvisible = !isSelected

        viewHolder.contactPictureContainer.setCircleBackgroundWithDefault(false)

        // Set up contact picture.
        if (hasGroupId) {
            // Contacts with a group id get no picture.
            viewHolder.contactPicture.setImageBitmap(null)
        } else if (!hasGroupId && !isPrefix) {
            // A photo is decoded only for contacts with neither a group id nor an address. Null or
            // empty bytes leave the picture view as it was.
            val photoBytes = viewHolder.group?.photo
            if (photoBytes != null && photoBytes.isNotEmpty()) {
                val task = viewHolder.contactPicture
                val id = viewHolder.group?.displayContact?.id
                val callback = ContactPictureVisibility(viewHolder)
                val bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.size)
                // The view is cleared before the new bitmap loads, the same call onViewRecycled
                // makes.
                BitmapUtils.clear(task)
                task.loadBitmapImage(bitmap, id, null, callback)
            }
        }

        // Set up presence line info, if known.
        val presenceBadge = viewHolder.group?.presence?.badge
        // Without a badge the old text and level stay, but the visibility below hides them.
        if (presenceBadge != null) {
            viewHolder.presenceStatus?.text = presenceBadge.statusText
            viewHolder.presenceIndicator?.setImageLevel(presenceBadge.level)
        }

        // Show the presence views if a badge is available, but hide the indicator if this is a
        // group(-only) item.
        viewHolder.presenceStatus.visibility =
            if (presenceBadge != null) View.VISIBLE else View.GONE
        // A group-id contact hides the indicator even with a badge. INVISIBLE keeps the space,
        // while the status text uses GONE.
        viewHolder.presenceIndicator.visibility =
            if (presenceBadge != null && !hasGroupId) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        // Show merge marker if this is a merged contact
        val showMergeMarker: Boolean = viewHolder.showPictures
            && (contact?.isMergedContact == true)

        // The background is reset on every bind because holders are reused.
        viewHolder.itemView.setBackgroundResource(R.drawable.voicemailbgnd_read)

        viewHolder.mergeMarker?.visibility =
            if (showMergeMarker) View.VISIBLE else View.GONE

        // The marker image is loaded only when the marker is shown.
        if (showMergeMarker) {
            viewHolder.mergeMarker.loadResourceImage(
                R.drawable.merge_marker_contact_list)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each holder keeps showPictures, which gates the merge marker in onBindViewHolder.
        return ContactViewHolder(parent, showPictures)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as ContactViewHolder
        BitmapUtils.clear(viewHolder.contactPicture)
        // The picture is cleared before handing the holder back to the base class.
        super.onViewRecycled(viewHolder)
    }

    companion object {
        /**
         * Items match when they are equal and have the same selection state. Contents match when
         * the display-contact ids are equal, including when both are null.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Contact>() {
            override fun areItemsTheSame(
                oldItem: Contact,
                newItem: Contact
            ): Boolean {
                return oldItem == newItem && oldItem.isSelected == newItem.isSelected
            }

            override fun areContentsTheSame(
                oldItem: Contact,
                newItem: Contact
            ): Boolean {
                return oldItem.displayContact?.id == newItem.displayContact?.id
            }
        }
    }
}
