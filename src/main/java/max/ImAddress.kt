package max

/** Builds chat addresses from what the user typed, to check them before they are stored. */
class ImAddress {
    /** A chat address with an optional display name. */
    class Address(val name: String?, val address: String) {
        fun isValid(): Boolean = ImHelper.isValidImAddress(address)
    }

    fun create(name: String?, address: String): Address = Address(name, address)

    companion object {
        @JvmStatic
        val instance = ImAddress()
    }
}
