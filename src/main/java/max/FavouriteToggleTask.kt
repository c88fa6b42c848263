package max

import kotlinx.coroutines.CoroutineScope

/** Adds the group contact shown by the details screen to the favourites, or removes it. */
class FavouriteToggleTask(private val fragment: GroupContactDetailsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.toggleFavourite()
    }
}
