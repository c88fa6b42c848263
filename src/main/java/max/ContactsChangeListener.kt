package max

/**
 * Told by a [ContactsChangeReceiver] (or a [ContactChangeNotifier]) that the contacts have changed.
 */
fun interface ContactsChangeListener {
    fun onContactsChanged()
}
