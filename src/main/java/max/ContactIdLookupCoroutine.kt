package max

/**
 * Uses the contact id lookup to find the contact for a phone number
 */
class ContactIdLookupCoroutine(private val repository: CallStateModel, private val phoneNumber: String) {
	/**
	 * Delegates directly to the repository's number utilities and adds no caching of its own.
	 */
	suspend operator fun invoke(): String? {
		return repository.contactNumberUtils.contactIdFromNumberOrE164(phoneNumber)
	}
}
