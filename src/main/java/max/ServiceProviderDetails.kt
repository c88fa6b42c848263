package max

import max.TextNormalizer as NameNormalizer
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

data class ServiceProviderDetails(
    @JvmField val id: String,
    val name: String,
    val region: String,
    val isHidden: Boolean
) {

    companion object : KoinComponent {
        val logger = AppLog2(ServiceProviderDetails::class.java)

        /**
         * Returns the names of the providers that are not hidden and whose name matches the prefix,
         * either at the start of the whole name or at the start of a later word, sorted
         * case-insensitively.
         * If the prefix is the special "Trial Providers" string, the hidden providers are returned too.
         */
        fun getMatchingProviderNames(
            prefix: String,
            serviceProviderDetailsMap: HashMap<String, ServiceProviderDetails>
        ): ArrayList<String> {
            val filteredNames = ArrayList<String>()
            val partialLength = prefix.length

            // An empty prefix normalises to "", which every name starts with, so every visible
            // name matches.
            val normalisedPartialName = if (partialLength != 0) {
                NameNormalizer.normalize(
                    prefix.lowercase()
                )
            } else {
                ""
            }

            // HashMap iteration order is unspecified, which is why the result is sorted
            // afterwards.
            for (serviceProviderName in serviceProviderDetailsMap.keys) {
                val normalisedName = NameNormalizer.normalize(serviceProviderName.lowercase())

                // Check if the provider name matches the filter by seeing whether the filter term
                // would be at the beginning of the whole name or of a later word beginning with a space
                // so "bi" would match "Bird Lane" and "Old Birch" but not "Robin"
                val matchesName = (
                    partialLength <= serviceProviderName.length
                    ) && (
                    normalisedName.startsWith(normalisedPartialName) ||
                        normalisedName.contains(" $normalisedPartialName")
                    )
                // The key comes from this map's own key set, so the lookup finds an entry.
                val isHidden = serviceProviderDetailsMap[serviceProviderName]!!.isHidden

                // If we have a matching name and the name is not hidden
                if (matchesName && !isHidden || prefix.equals("Trial Providers", ignoreCase = true) && isHidden) {
                    logger.info("Adding this name to filteredList: $serviceProviderName")
                    filteredNames.add(serviceProviderName)
                } else if (matchesName) {
                    logger.info(
                        "This name was contained but is hidden so will not be added $serviceProviderName"
                    )
                }
            }
            // Sort names alphabetically (case insensitive)
            filteredNames.sortWith(String.CASE_INSENSITIVE_ORDER)
            // This fires on every call made with the trial string, including repeated calls.
            if (prefix.equals("Trial Providers", ignoreCase = true)) {
                logger.logUserAction("Entered secret string")
                get<AnalyticsTracker>().trackEvent("CDAP entered secret key")
            }

            return filteredNames
        }
    }
}
