package max

/** A screen that takes a chat address chosen or typed by the user. */
interface ChatAddressListener {
    fun onChatAddressSelected(chatAddress: String)

    /** An address typed into the add-address dialog, once checked; handled as a selection. */
    fun onChatAddressEntered(chatAddress: String) = onChatAddressSelected(chatAddress)
}
