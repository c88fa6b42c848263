package max

/** The service's sub state as the call overlays read it. */
enum class MaxServiceState {
    CP_SRVC_CONNECTED
}
