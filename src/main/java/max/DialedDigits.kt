package max

/**
 * The post-dial digits of an outgoing call, played once the call sends audio: [position] is the
 * next digit to read and [pending] the chunk of digits waiting to be sent as DTMF.
 */
class DialedDigits(@JvmField val digits: String) {
    @JvmField var position = 0
    @JvmField var pending: String? = null

    /** How many digits were read so far; 0 until playing starts. */
    val count: Int get() = position
}
