package max

/**
 * The transform ReportAProblemActivity applies to each part of its report token. The parts are
 * kept hidden in the code; this hands each one on as it stands and decodes nothing.
 */
object TokenTransform : (String) -> CharSequence {
    override fun invoke(part: String): CharSequence = part
}
