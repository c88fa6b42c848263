package max

/** The mailbox's account does not exist any more, so there is no work to do for it. */
class AccountNotFoundException : Exception("Account no longer exists")
