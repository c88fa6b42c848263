package max

import android.content.Context
import org.koin.dsl.module

/** Definitions of the start and rating screens' helpers, started with the app's module. */
val startScreensModule = module {
    factory { (context: Context) -> RatingTracker(context) }
    single { EventLog() }
    factory { UpService() }
}
