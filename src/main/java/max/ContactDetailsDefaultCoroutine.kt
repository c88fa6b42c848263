/*
 * Marks the presenter's default as set, then has the Koin-provided ContactEditUtils update the
 * activity's contact from its id, raw contacts and async action.
 */
package max

import com.cysadex.contacts.frontend.ContactDetailsActivity
import org.koin.core.component.get

suspend fun contactDetailsDefaultCoroutine(detailPresenter: DetailPresenter, contactDetailsActivity: ContactDetailsActivity) {
    // The flag is set before the update runs, so it stays true even if updateContact throws.
    detailPresenter.isDefaultSet = true;
    contactDetailsActivity.get<ContactEditUtils>().updateContact(contactDetailsActivity.asyncBooleanAction,
            contactDetailsActivity.contactId, contactDetailsActivity.rawContacts)
}
