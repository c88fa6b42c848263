package max

/**
 * Shows a finished contact lookup in [views]: the name it found (or the number when it found
 * none), the number as displayed and the name's initials.
 */
fun bindContactDetails(views: ContactViews, state: LookupState) {
    val name = if (state.contactName.isNullOrEmpty()) state.resolvedName else state.contactName
    views.nameView?.text = if (name.isNullOrEmpty()) state.formattedNumber else name
    views.numberView?.text = state.formattedNumber
    views.initialsView?.text = ContactDisplayUtils.getInitials(name)
}

/** The same as [bindContactDetails], called on the views. */
@JvmName("bindContactDetailsTo")
fun ContactViews.bindContactDetails(state: LookupState) = bindContactDetails(this, state)
