package max

/**
 * Told when the stored presence of contacts has changed, so that a screen can show it again.
 */
interface PresenceListener {
    fun onPresenceChanged()
}
