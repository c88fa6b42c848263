package max

/** The service's main state as the call overlays read it. */
enum class MaxMainState {
    CP_MAIN_SERVICE
}
