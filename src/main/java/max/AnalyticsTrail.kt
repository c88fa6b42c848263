package max

/**
 * Ties related analytics events together: the server gives the trail its id when the first event
 * of the trail is uploaded, and later events of the trail carry that id.
 */
class AnalyticsTrail {
    var trailId: Long? = null
}
