package max

/**
 * The subscriber's base information as last read from the server: whether the line is in a
 * business group, the group name, the calling party number, the mobile number and the outgoing
 * caller ID option.
 */
class BaseInfoRepository : PreferenceStore() {
    override val preferenceName = "BaseInformation"

    fun get(key: String, default: String): String = getString(key, default)

    fun getMobileNumber(): String = getString("mobile number", "")

    /** The stored outgoing caller ID option, by its label; [Defaults] when none is stored. */
    fun getCallingOption(): CallerIdOption =
        when (getStringOrNull("outgoing caller id")) {
            SubscriberDnSubject.INSTANCE.label -> SubscriberDnSubject.INSTANCE
            ConfiguredCallingPartyNumber.INSTANCE.label -> ConfiguredCallingPartyNumber.INSTANCE
            else -> Defaults
        }
}
