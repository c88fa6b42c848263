/*
 * Finds the first chat address for an E.164 phone number, or null.
 */
package max

internal suspend fun lookupImAddress(phoneNumber: String?) = phoneNumber?.let {
    (MeetingUpliftManager.chatLookupUtils.value as ChatLookupUtils).getChatAddressesFromE164Number(it).firstOrNull()
}
