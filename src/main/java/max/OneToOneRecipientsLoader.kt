package max

import com.cysadex.im.frontend.conversation.IMActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** Loads the contact of a one-to-one conversation: null when there is no contact id or no such contact. */
class OneToOneRecipientsLoader(private val contactId: String?, private val activity: IMActivity) : KoinComponent {
    suspend operator fun invoke(): Contact? =
        contactId?.let { get<ContactsRepository>().contactDataSource.getContactById(it) }
}
