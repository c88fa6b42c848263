/*
 * Pairs each emergency location with its BSSID uppercased under Locale.ROOT, for use as a key.
 */
package max

import java.util.Locale

object UpperCaseKeyMapper : (EmergencyLocation) -> Pair<String, EmergencyLocation>{
    override fun invoke(location: EmergencyLocation) = Pair(location.bssid.uppercase(Locale.ROOT), location)

}
