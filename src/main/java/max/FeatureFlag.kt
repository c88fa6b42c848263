package max

//
// Flags whose values are read from a settings store by their labels.
//

enum class FeatureFlag(val label: String) {
    COS_OVERRIDES_ENABLED("cos overrides enabled"),
    COS_REFRESH_PERIOD_SECONDS("cos refresh period seconds"),

    PROV_OVERRIDES_ENABLED("provisioning overrides enabled"),
    THREEG_CALLS("3g calls"),
    VIDEO("video"),
    G711("g711"),
    SILK_WB("silk"),
    SILK_NB("silknb"),
    PRIMARY_PHONE("primary phone"),

    VOICE_QUALITY_OVERRIDES_ENABLED("voice quality settings enabled"),
    TX_LOSS("tx loss"),
    RX_LOSS("rx loss"),

    DELIBERATE_CRASH("Cause deliberate crash"),
    SABOTAGED_CLIENT("sabotaged client"),
    GENERATE_RANDOM_IMS("generate random messages"),

    SHOW_NV_OVERLAY("show in call overlay"),

    SIM_CHECK_OVERRIDES_ENABLED("sim check overrides enabled"),
    SIM_CHECK_REFRESH_PERIOD_SECONDS("sim check refresh period seconds");

    /**
     * A missing value reads as "0", and a non-numeric value is also turned into 0, so a result of
     * 0 can't tell an unset flag from a bad one.
     */
    fun getIntValue(): Int {
        return try {
            store.getString(label, "0").toInt()
        } catch (e: NumberFormatException) {
            0
        }
    }

    /**
     * An unset flag reads as false.
     */
    fun getBooleanValue() = store.getBoolean(label, false)

    // Settings store with no preference name of its own.
    companion object {
        // One store is shared by every flag.
        private val store = DefaultStore()

        /** The shared store, for readers of flags that have no constant here. */
        @JvmField
        val settings: PreferenceStore = store
    }

    class DefaultStore : PreferenceStore() {
        override val preferenceName: String? = null
    }
}
