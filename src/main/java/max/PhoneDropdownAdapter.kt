package max

/**
 * The merged recipient dropdown's contacts rows (MergedContactsCursorAdapter's includeContacts):
 * the chat addresses of the roster, which the first commit's IMRecipientAdapter suggests.
 */
typealias PhoneDropdownAdapter = IMRecipientAdapter
