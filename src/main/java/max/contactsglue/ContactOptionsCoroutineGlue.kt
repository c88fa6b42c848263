package max.contactsglue

import android.graphics.Bitmap
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.im.frontend.conversation.IMFragment
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.core.component.get
import org.koin.java.KoinJavaComponent
import max.*

// File-local names that ContactOptionsCoroutine calls, mapped onto this model's classes.

/** The app's dispatchers; the roster lookup takes the IO one. */
internal val IMFragment.dispatchers: CoroutineDispatchers
    get() = KoinJavaComponent.get(CoroutineDispatchers::class.java)

internal val CoroutineDispatchers.provider: CoroutineDispatchers.AppDispatchers
    get() = dispatchers

internal val IMFragment.imSettings: ChatPreferences
    get() = KoinJavaComponent.get(ChatPreferences::class.java)

/** The participant's chat address, which for an SMS or IM peer is its number. */
internal val ChatParticipant.address: String?
    get() = jid

/** The numbers of the participant's contact (label to number), or null if it is no contact or has none. */
internal val ChatParticipant.contactNumber: Map<String, String>?
    get() = contactId?.let { id ->
        runBlocking { KoinJavaComponent.get<ContactDisplayUtils>(ContactDisplayUtils::class.java).getPhoneNumbersToDisplay(id) }.takeIf { it.isNotEmpty() }
    }

internal fun AppLog2.logConcatenatedInfo(vararg parts: String?) = info(parts.joinToString(""))

internal fun CallHelper.placeCallWithContactLookup(
    stringNumber: String,
    imageThumbnail: Bitmap?,
    contactSource: String,
    placeGroupCallIfAvailable: Boolean
) = placeCallWithContactLookup(stringNumber, null, contactSource)
