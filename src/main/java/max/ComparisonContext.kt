package max

/** The rules that [Equivalence] compares key values under; DEFAULT is strict equality. */
enum class ComparisonContext {
    DEFAULT
}
