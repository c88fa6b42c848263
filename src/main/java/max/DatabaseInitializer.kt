package max

import com.cysadex.database.AppDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Opens the app's database at start-up, so that the first screens do not pay for building it and
 * running its migrations.
 */
class DatabaseInitializer {
    fun open() {
        AppDatabase.getInstance().openHelper.writableDatabase
    }

    /** Koin single definition of DatabaseInitializer. */
    object Single : (Scope, ParametersHolder) -> DatabaseInitializer {
        override fun invoke(scope: Scope, parameters: ParametersHolder) = DatabaseInitializer()
    }
}
