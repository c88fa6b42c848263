package max

import android.content.SharedPreferences
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.ReplaySubject

/**
 * Watches the app's shared preferences (PreferenceStore2.prefs) and emits the key of each change
 * on [changes]. The listener is registered when the store is made; the owner unregisters
 * [listener] when done. A subscriber that comes late (the settings screen subscribes on each
 * resume) first gets up to [capacity] of the keys changed last.
 */
class PreferenceChangeWatcher(capacity: Int) {

    private val subject = ReplaySubject.createWithSize<String>(capacity)

    @JvmField
    val listener: SharedPreferences.OnSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key != null) {
                subject.onNext(key)
            }
        }

    val changes: Observable<String>
        get() = subject

    init {
        PreferenceStore2.prefs.registerOnSharedPreferenceChangeListener(listener)
    }
}
