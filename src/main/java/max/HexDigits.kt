package max

/** The digits used to write a byte as two hex characters, high nibble first. */
object HexDigits {
    @JvmField
    val DIGITS = "0123456789abcdef".toCharArray()
}
