/*
 * Holds the strictness for reporting Java nullability annotations before and after an optional
 * Kotlin version. Equality and hashing cover all three fields.
 */
package max

import kotlin.KotlinVersion

/**
 * Report levels for Java nullability annotations, before and after a given version
 */
internal class JavaNullabilityStatus(
    val reportLevelBefore: Strictness,
    val sinceVersion: KotlinVersion? = KotlinVersion(1, 0, 0),
    val reportLevelAfter: Strictness = reportLevelBefore
) {
    override fun toString() = buildString {
        append("JavaNullabilityAnnotationsStatus(")
        append("reportLevelBefore=")
        append(reportLevelBefore)
        append(", ")
        append("sinceVersion=")
        append(sinceVersion)
        append(", ")
        append("reportLevelAfter=")
        append(reportLevelAfter)
        append(")")
    }

    /**
     * A null sinceVersion hashes as 0, which matches equals treating two null versions as equal.
     */
    override fun hashCode(): Int {
        var result = reportLevelBefore.hashCode()
        result = 31 * result + (sinceVersion?.hashCode() ?: 0)
        result = 31 * result + reportLevelAfter.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JavaNullabilityStatus) return false

        if (reportLevelBefore != other.reportLevelBefore) return false
        if (sinceVersion != other.sinceVersion) return false
        if (reportLevelAfter != other.reportLevelAfter) return false

        return true
    }

    companion object {
        /**
         * reportLevelAfter defaults to reportLevelBefore, so DEFAULT is STRICT both before and
         * after version 1.0.0.
         */
        val DEFAULT = JavaNullabilityStatus(Strictness.STRICT)
    }
}
