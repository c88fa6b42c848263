package max

/** Why an emergency location lookup was started; [text] is what the log says. */
enum class LookupReason(val text: String) {
    REGULAR_REFRESH("Regular refresh"),
    CONNECTED_TO_WIFI("Connected to Wi-Fi"),
    DISCONNECTED_FROM_WIFI("Disconnected from Wi-Fi"),
    LOCATION_PERMISSION_HAS_BEEN_GRANTED("Location permission has been granted"),
    BSSID_CHANGED_AND_FOREGROUNDED("BSSID changed while in the foreground"),
    BSSID_CHANGED_AND_BACKGROUNDED("BSSID changed while in the background")
}
