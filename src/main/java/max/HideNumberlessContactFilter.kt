package max

/** Builds the favourites list that a [FavouritesFilterState] asks for. */
object HideNumberlessContactFilter {
    /**
     * The favourites, without group contacts unless they are included, and without contacts that
     * have no phone number when only those with numbers are shown.
     */
    @JvmStatic
    fun builder(state: FavouritesFilterState): List<Contact> = state.favourites.filter { contact ->
        val display = contact.displayContact
        (state.includeGroups || !display.hasGroupId()) &&
            (!state.onlyWithNumbers || display.hasGroupId() || display.hasPhoneNumber)
    }
}

/** The favourite contacts with the display options that apply to them. */
data class FavouritesFilterState(
    val onlyWithNumbers: Boolean,
    val includeGroups: Boolean,
    val favourites: List<Contact>
)
