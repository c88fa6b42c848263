package max.contactsglue

import android.content.Intent
import com.cysadex.contacts.frontend.ContactDetailsActivity
import com.cysadex.contacts.frontend.ContactEditActivity
import kotlinx.coroutines.withContext
import max.*

// File-local names that ParticipantContactLauncher calls, mapped onto this model's classes.

/** A participant that is one of the user's contacts. */
internal val ChatParticipant.isContact: Boolean
    get() = contactId != null

internal fun ChatParticipant.hasContactId(): Boolean = !contactId.isNullOrEmpty()

/** Passed on as the details screen's "read only" extra: the participants screen's own read-only state. */
internal val ViewParticipantsFragment.isEditable: Boolean
    get() = requireActivity().intent.getBooleanExtra("read only", false)

/** The injected tracker itself. */
internal val AnalyticsTracker.value: AnalyticsTracker
    get() = this
