package max

/**
 * A street address as emergency services take it (the PIDF-LO civic address fields), sent with
 * an emergency call placed from the Wi-Fi access point it is mapped to.
 */
data class CivicAddress(
    val country: String?,
    val houseNumber: String?,
    val houseNumberSuffix: String?,
    val preDirectional: String?,
    val postDirectional: String?,
    val postalCode: String?,
    val stateOrProvince: String?,
    val city: String?,
    val streetName: String?,
    val streetSuffix: String?,
    val addressLine2: String?
)
