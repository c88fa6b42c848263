/*
 * Pairs an intent with the ResolveInfo list it resolved to, plus either a list of strings or a
 * string-to-string map. Sealed, so only these two variants exist.
 */
package max

import android.content.Intent
import android.content.pm.ResolveInfo

sealed class IntentResolution (
    val intent: Intent,
    val resolveInfos: List<ResolveInfo>) {

    class StringListResolution (
        intent: Intent,
        resolveInfos: List<ResolveInfo>,
        val stringValues: List<String>) : IntentResolution(intent, resolveInfos)

    class MappedResolution (
        intent: Intent,
        resolveInfos: List<ResolveInfo>,
        val mappedValues: HashMap<String, String>) : IntentResolution(intent, resolveInfos)
}
