package max

// Looks up the contact ID of the first recipient in the list
suspend fun lookupContactId(contacts: ArrayList<Recipient>) =
    contacts.first().contactId()
