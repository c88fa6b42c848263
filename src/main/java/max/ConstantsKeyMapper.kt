package max

import io.reactivex.rxjava3.functions.Function

/**
 * Maps the key of a changed setting to the key with its current value in the app's preferences,
 * so that a chain with distinctUntilChanged passes on only changes that altered a value.
 */
object ConstantsKeyMapper : Function<String, Pair<String, Any?>> {
    override fun apply(key: String): Pair<String, Any?> = Pair(key, PreferenceStore2.prefs.all[key])
}
