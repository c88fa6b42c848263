package max

import java.util.UUID
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Identifies this installation to the analytics trackers: a random ID made on first use and kept
 * under "analytics base ID" in the app's preferences.
 */
class DeviceInfo {
    val deviceId: String
        @Synchronized get() = PreferenceStore2.getStringOrNull("analytics base ID", false)
            ?: UUID.randomUUID().toString().also { PreferenceStore2.putString("analytics base ID", it, false) }

    /** Koin single definition of DeviceInfo. */
    object Single : (Scope, ParametersHolder) -> DeviceInfo {
        override fun invoke(scope: Scope, parameters: ParametersHolder) = DeviceInfo()
    }
}
