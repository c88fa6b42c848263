package max

/** Builds names for server-side files. */
object UrlBuilder {
    /** The parts joined with "_", for example ("forward", "vm12.wav") gives "forward_vm12.wav". */
    @JvmStatic
    fun concat(vararg parts: String): String = parts.joinToString("_")
}
