package max

/**
 * The caller ID option in force when none has been configured: the network's default, for which
 * no caller ID row is shown.
 */
object Defaults : CallerIdOption() {
    val NO_CALLER_ID: CallerIdOption get() = this

    override val summaryResId = 0
    override val label = "Default"
}
