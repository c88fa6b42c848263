package max

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Returns an empty string when no contact or display contact matches the number.
 */
suspend fun displayContactId(contactsRepository: ContactsRepository, number: String): String =
    contactsRepository.getByPhoneNumber(number)?.displayContact?.id ?: ""

/**
 * The block that Java callers run with runBlocking before placing a call through [callHelper]: the
 * display contact id of [number], looked up in the contacts repository (the one Koin gives the
 * call helper too). The completion argument is unused.
 */
class DisplayContactIdContinuation(
    private val callHelper: CallHelper,
    private val number: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> String, KoinComponent {
    override suspend fun invoke(scope: CoroutineScope): String = displayContactId(get(), number)
}
