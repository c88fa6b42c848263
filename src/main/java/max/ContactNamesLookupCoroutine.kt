/*
 * Exposes the name lookup for a phone number as a suspending extension that returns what
 * getNamesFromNumber gives.
 */
package max

internal suspend fun ContactNumberUtils.contactNamesLookup(
    number: String
) = getNamesFromNumber(number)
