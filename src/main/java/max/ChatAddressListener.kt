package max

/** A screen that takes a chat address chosen or typed by the user. */
interface ChatAddressListener : ChatAddressSelectionListener {
    fun onChatAddressSelected(chatAddress: String)

    /** An address picked in the address dialog (empty for none); handled as a selection. */
    override fun onChatAddressChosen(chatAddress: String) = onChatAddressSelected(chatAddress)

    /** An address typed into the add-address dialog, once checked; handled as a selection. */
    fun onChatAddressEntered(chatAddress: String) = onChatAddressSelected(chatAddress)
}
