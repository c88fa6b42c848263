package max

import org.json.JSONException
import org.json.JSONObject

/**
 * The subscriber's selective call acceptance (priority) numbers: the callers that still ring
 * while do not disturb is on.
 */
class SubscriberScaNumbersHandler(y: SiParameters?) : ProfileLoaderBase("SubscriberSCANumbers", y) {
    /** Null until the object has been read, or when it holds no "Number" list. */
    var priorityNumbers: List<String>? = null

    @Throws(JSONException::class)
    override fun parseJson(data: JSONObject, jp: JSONObject?, isUpdate: Boolean) {
        val numbers = data.optJSONArray("Number")
        // Each entry is a number string, or an object holding it as "Value".
        priorityNumbers = numbers?.let { array ->
            (0 until array.length()).mapNotNull { i ->
                array.optJSONObject(i)?.optString("Value", null) ?: array.optString(i, null)
            }.filter { it.isNotEmpty() }
        }
        notifyCallManagerChanged(isUpdate)
    }
}
