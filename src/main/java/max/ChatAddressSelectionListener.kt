package max

/** Hears which chat address was picked in the address dialog; an empty one means none. */
interface ChatAddressSelectionListener {
    fun onChatAddressChosen(chatAddress: String)
}
