package max

/**
 * Holds the extra configuration text that PJSUA hands to the native SIP stack each time it
 * configures the account; null leaves the stack's own defaults.
 */
class AppConfigHolder {
    var configuration: String? = null
}
