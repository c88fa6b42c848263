package max

import android.database.Cursor
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Builds the CallLogItem of the cursor's current call_list row: the contacts matching its number
 * and their chat presence, looked up through presenceCache so that rows of one load share it.
 * It is the block that CallListManager runs with runBlocking for each row.
 */
class CallLogItemLoader(
    private val cursor: Cursor,
    private val presenceCache: HashMap<String?, PresenceStatus>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<CallLogItem>, Any?>, KoinComponent {

    override fun invoke(scope: CoroutineScope, completion: Continuation<CallLogItem>): Any? =
        (suspend { load() }).startCoroutineUninterceptedOrReturn(completion)

    suspend fun load(): CallLogItem {
        val number = cursor.getString(cursor.getColumnIndexOrThrow("dn_dial"))
        val participants = if (number.isNullOrEmpty()) emptyList()
            else get<ContactNumberUtils>().getNamesFromNumber(number)
        val chatLookup = get<ChatLookupUtils>()
        val entries = chatLookup.presenceFromNumber(number?.let { chatLookup.phoneNumbers.formatE164Static(it) ?: it }, presenceCache)
            .map { CallLogItem.Entry(it.chatAddress, it.presence) }
        val photo = participants.firstOrNull()?.contactId
            ?.let { get<ContactsRepository>().contactDataSource.getContactById(it)?.photo }
            ?.let { BitmapDecoder().decode(it) }
        return CallLogItem(
            cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
            number,
            cursor.getString(cursor.getColumnIndexOrThrow("cp_name")),
            cursor.getLong(cursor.getColumnIndexOrThrow("datetime")),
            cursor.getInt(cursor.getColumnIndexOrThrow("type")),
            participants,
            entries,
            photo,
            cursor.getInt(cursor.getColumnIndexOrThrow("is_server")) == 1
        )
    }
}
