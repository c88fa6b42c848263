package max

/**
 * The favourites that older versions of the app kept (contacts and groups), read for their
 * migration into the contacts database.
 */
class FavouriteContactsRepository(private val source: FavouritesDaoBase) {

    /** Reads the stored favourites. */
    suspend fun getFavourites(): List<Favourite> = source.getAll()
}
