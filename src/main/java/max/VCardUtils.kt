package max

/**
 * The VCard helper that RosterProcessor is built with; RosterProcessor fetches and reads the
 * VCards itself, so nothing is called on it.
 */
class VCardUtils
