/*
 * Wraps one signature string, exposed as a public JVM field.
 */
package max

public data class MemberSignature(
    @JvmField val signature: String,
)
