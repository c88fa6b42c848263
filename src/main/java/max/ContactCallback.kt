package max

/**
 * A contact lookup whose result goes to [onContactReady] once it has finished; [displayName] is the
 * name the lookup resolved to.
 */
abstract class ContactCallback : LookupState() {
    val displayName: String? get() = resolvedName

    abstract fun onContactReady()

    override fun notifyResolved() = onContactReady()
}
