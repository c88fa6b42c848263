package max

/**
 * The state of one contact lookup: the number looked up, its display form, the names found and
 * the name it resolved to. [notifyResolved] is called once the lookup has finished.
 */
open class LookupState {
    var number: String? = null
    var formattedNumber: String? = null
    var contactName: String? = null
    var displayNames: String? = null
    var resolvedName: String? = null

    open fun notifyResolved() {}
}

/**
 * A lookup whose result goes to [onLookupResult]: [name] is the name the number resolved to and
 * [resolvedNumber] the number as it is displayed.
 */
abstract class ContactLookupResult : LookupState() {
    val name: String? get() = resolvedName
    val resolvedNumber: String? get() = formattedNumber

    abstract fun onLookupResult()

    override fun notifyResolved() = onLookupResult()
}
