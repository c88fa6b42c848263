package max

/** A value that must not reach the log as it is: it prints as its hash. */
class Sensitive(private val value: String?) {
    override fun toString(): String = PiiRedactor.instance.hash(value)
}
