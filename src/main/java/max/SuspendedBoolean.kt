package max

import com.squareup.moshi.Json

/**
 * The body of the additional identity base information object: whether the identity is shown as
 * the caller ID on outgoing calls.
 */
data class SuspendedBoolean(
    @Json(name = "UseAdditionalIDAsCIDOnOrigCalls") val value: Boolean
)
