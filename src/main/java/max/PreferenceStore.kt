package max

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import org.koin.core.context.GlobalContext

/**
 * Base of the app's named preference files: each subclass names its file. With lazy set, the
 * Koin-held SharedPreferences (the encrypted file) are used instead, as in PreferenceStore2.
 */
abstract class PreferenceStore {
    /** The file name; null means the app's default preferences, where the developer settings screen writes the flags. */
    abstract val preferenceName: String?

    fun getPrefs(lazy: Boolean = false): SharedPreferences =
        if (lazy) GlobalContext.get().get() else GlobalContext.get().get<Context>().let {
            if (preferenceName == null) PreferenceManager.getDefaultSharedPreferences(it) else it.getSharedPreferences(preferenceName, 0)
        }

    @JvmOverloads
    fun getBoolean(key: String, default: Boolean = false, lazy: Boolean = false) = getPrefs(lazy).getBoolean(key, default)

    @JvmOverloads
    fun putBoolean(key: String, value: Boolean, lazy: Boolean = false) = getPrefs(lazy).edit().putBoolean(key, value).apply()

    @JvmOverloads
    fun getInt(key: String, default: Int = 0, lazy: Boolean = false) = getPrefs(lazy).getInt(key, default)

    @JvmOverloads
    fun putInt(key: String, value: Int, lazy: Boolean = false) = getPrefs(lazy).edit().putInt(key, value).apply()

    @JvmOverloads
    fun getLong(key: String, default: Long = 0L, lazy: Boolean = false) = getPrefs(lazy).getLong(key, default)

    @JvmOverloads
    fun putLong(key: String, value: Long, lazy: Boolean = false) = getPrefs(lazy).edit().putLong(key, value).apply()

    @JvmOverloads
    fun getString(key: String, default: String, lazy: Boolean = false): String = getPrefs(lazy).getString(key, default) ?: default

    @JvmOverloads
    fun getStringOrNull(key: String, lazy: Boolean = false): String? = getPrefs(lazy).getString(key, null)

    /** A null value removes the key. */
    @JvmOverloads
    fun putString(key: String, value: String?, lazy: Boolean = false) = getPrefs(lazy).edit().putString(key, value).apply()

    @JvmOverloads
    fun getStringSet(key: String, default: Set<String>, lazy: Boolean = false): Set<String> = getPrefs(lazy).getStringSet(key, default) ?: default

    @JvmOverloads
    fun putStringSet(key: String, value: Set<String>?, lazy: Boolean = false) = getPrefs(lazy).edit().putStringSet(key, value).apply()

    @JvmOverloads
    fun hasKey(key: String, lazy: Boolean = false) = getPrefs(lazy).contains(key)

    @JvmOverloads
    fun remove(key: String, lazy: Boolean = false) = getPrefs(lazy).edit().remove(key).apply()

    @JvmOverloads
    fun clear(lazy: Boolean = false) = getPrefs(lazy).edit().clear().apply()
}
