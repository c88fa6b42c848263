package max

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The subscriber-specific FMFM rules.
 */
class SubscriberFmfmRules(y: SiParameters?) : ProfileLoaderBase("SubscriberFMFMRules", y) {
    var rules: Array<SubscriberRule> = arrayOf()

    @Throws(JSONException::class)
    override fun parseJson(data: JSONObject, jp: JSONObject?, isUpdate: Boolean) {
        // Both a missing "Rule" array and an empty document end with no rules.
        var rules = data.optJSONArray("Rule")
        if (rules == null &&
            // An empty document is treated as having no rules
            "{}" == data.toString()
        ) {
            rules = JSONArray()
        }

        if (rules != null) {
            // getJSONObject throws if an element is not an object. The previous rules are then
            // kept and no change is notified.
            this.rules = (0 until rules.length())
                .map { i: Int ->
                    parseRule(
                        rules.getJSONObject(i)
                    )
                }
                .toTypedArray()
        } else {
            this.rules = arrayOf()
        }

        // Notified even when the rules were cleared.
        notifyCallManagerChanged(isUpdate)
    }

    /**
     * Create a single FMFM rule from its JSON definition
     *
     * @param jo JSONObject containing the rule
     * @return SubscriberRule created
     */
    private fun parseRule(jo: JSONObject): SubscriberRule {
        val ruleType = jo.optString("RuleType")
        // An "Alert this subscriber" rule has no number. For other rules optString gives "" when
        // NumberToRing is absent.
        val ringingNumber =
            if ("Alert this subscriber" == ruleType)
                null
            else
                jo.optString("NumberToRing")

        // A missing Order or RingingTimeout becomes 0.
        return SubscriberRule(
            jo.optInt("Order", 0),
            ringingNumber,
            jo.optInt("RingingTimeout", 0)
        )
    }

    companion object {
        /* Logger */
        val LOG: AppLog2 = AppLog2(SubscriberFmfmRules::class.java)
    }
}

/**
 * One FMFM rule: the step it rings in ([group], from Order), the number it rings (null for this
 * subscriber's own phones) and how long that step rings ([position], from RingingTimeout).
 */
class SubscriberRule(val group: Int, val number: String?, val position: Int)
