package max

/**
 * Looks up the contact name of a call's number (cached contacts first, then the name the call
 * already has, then the number itself) and shows it in [views]: the name, the number as
 * displayed and the name's initials.
 */
class SuspendingTaskRunner(views: ContactViews, dispatcherProvider: DispatcherProvider) :
    ContactDetailsLoader(ViewsLookupState(views), false, dispatcherProvider) {

    /** Fills the views once the lookup has finished, on the caller's (UI) context. */
    private class ViewsLookupState(private val views: ContactViews) : LookupState() {
        override fun notifyResolved() {
            val name = if (contactName.isNullOrEmpty()) resolvedName else contactName
            views.nameView?.text = if (name.isNullOrEmpty()) formattedNumber else name
            views.numberView?.text = formattedNumber
            views.initialsView?.text = ContactDisplayUtils.getInitials(name)
        }
    }
}
