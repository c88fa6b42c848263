package max

/** The in-call favourites picker (the [FavouritesOverlay]): what the user chose from it. */
interface FavouritesPicker {

    /** Told what the user did in the picker. */
    interface Callback {
        /** The user asked for all contacts rather than a favourite. */
        fun onShowAll()

        /** The user picked [contact]. */
        fun onContactSelected(contact: Contact)

        /** The picker closed with nothing picked. */
        fun onDismissed()
    }
}
