package max

/** Compares the values of two keys. */
object Equivalence {
    /** Whether [a] and [b] hold the same key and the same value. */
    fun areEquivalent(context: ComparisonContext, a: KeyValue, b: KeyValue): Boolean =
        a === b || (a.key == b.key && a.value == b.value)
}
