package max

/** The call forwarding settings last loaded from the ICM data; null until they have been. */
internal object CallForwardingConfigHolder {
    @Volatile
    var config: CallForwardingConfig? = null
}
