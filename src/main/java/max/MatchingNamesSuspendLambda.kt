package max

import org.koin.core.component.get

/**
 * Look up the contact names matching the given number.
 */
suspend fun matchingNames(number: String): List<CallParticipant> =
    SimpleContactEntry.get<ContactNumberUtils>().getNamesFromNumber(
        number
    )
