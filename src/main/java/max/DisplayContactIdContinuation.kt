package max

/**
 * Returns an empty string when no contact or display contact matches the number.
 */
suspend fun displayContactId(contactsRepository: ContactsRepository, number: String): String =
    contactsRepository.getByPhoneNumber(number)?.displayContact?.id ?: ""
