package max

// Property-style reads of a developer flag, as the developer settings screen and the
// provisioning parser use them: the flag's key, and its stored value as a number or a switch.

val FeatureFlag.keyName: String
    get() = label

val FeatureFlag.intValue: Int
    get() = getIntValue()

val FeatureFlag.booleanValue: Boolean
    get() = getBooleanValue()
