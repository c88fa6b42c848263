package max

/**
 * The outcome of a request to the CDAP server, sent by ordinal in the "CdapResult" extra of the
 * CdapRequestComplete broadcast; receivers switch on the ordinal, so the order is fixed.
 */
enum class CdapResult {
    /** The list of service providers was fetched. */
    LIST_RETRIEVED,
    /** The chosen service provider's details were fetched. */
    DETAILS_RETRIEVED,
    /** The server's host could not be resolved (no network). */
    UNKNOWN_HOST,
    /** The server could not be reached. */
    CONNECTION_FAILED,
    /** The server's answer could not be parsed. */
    JSON_ERROR,
    /** The server reported an error. */
    SERVER_ERROR,
    /** The details could not be written to storage. */
    DISK_WRITE_FAILED,
    /** Anything else, and a broadcast without a result. */
    UNEXPECTED_ERROR
}
