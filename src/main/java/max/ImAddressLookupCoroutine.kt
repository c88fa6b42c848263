/*
 * Resolves chat addresses for an E.164 phone number through chatLookupUtils.
 */
package max

internal suspend fun CallStateModel.getImAddressFromPhoneNumber(phoneNumber: String) =
    chatLookupUtils.getChatAddressesFromE164Number(phoneNumber)
