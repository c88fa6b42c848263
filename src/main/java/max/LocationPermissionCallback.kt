package max

/** A screen that is told whether the location permission it asked for was granted. */
interface LocationPermissionCallback {
    fun onLocationPermissionResult(granted: Boolean)
}
