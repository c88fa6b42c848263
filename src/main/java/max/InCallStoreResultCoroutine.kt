package max

import com.cysadex.call.frontend.InCallActivity
import kotlinx.coroutines.withContext

/*
 * Looks up the display contact for the request's source ID, if it has one, then updates the contact details.
 */
internal suspend fun InCallActivity.storeResult(request: StoreRequest, holder: NumberHolder) {
    val id = request.sourceId
    // A null or empty source ID skips the lookup and keeps the current contact; the details are
    // still refreshed.
    if (!id.isNullOrEmpty()) {
        // The lookup runs on the IO dispatcher; no match sets contact to null.
        contact = withContext(connectionManager.dispatchers.io()) {
            presence.contactDataSource.getContactBySourceId(id)?.displayContact
        }
    }
    updateContactDetails(holder)
}
