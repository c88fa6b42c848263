package max

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The favourites that older versions of the app kept (contacts and groups), read for their
 * migration into the contacts database.
 */
class FavouriteContactsRepository(private val source: MessageListSource) {

    /** MessageListSource's fetch is a suspending call written in Java; this awaits it. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getFavourites(): List<Favourite> =
        suspendCoroutineUninterceptedOrReturn { cont -> source.fetchMessages(cont) as Any? } as List<Favourite>
}
