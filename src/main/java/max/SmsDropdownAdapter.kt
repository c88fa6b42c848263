package max

/**
 * The merged recipient dropdown's SMS rows (MergedContactsCursorAdapter's includeSms): the phone
 * numbers of the contacts whose name matches, which the first commit's
 * IMAutocompleteSMSRecipientAdapter suggests.
 */
typealias SmsDropdownAdapter = IMAutocompleteSMSRecipientAdapter
