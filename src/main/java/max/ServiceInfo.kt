package max

/**
 * What a bound service tells [SasAnalytics]: the URL to upload its events to and the app's
 * background state, sent with each event. A binder that does not offer it leaves the URL blank,
 * so the events stay in the persisted store.
 */
interface ServiceInfo {
    val url: String?
    val backgroundState: String?
}
