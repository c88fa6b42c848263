package max

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** Definitions of the start and rating screens' helpers, started with the app's module. */
val startScreensModule = module {
    factory { (context: Context) -> RatingTracker(context) }
    single { EventLog() }
    factory { UpService() }
    factory { StartupRunner(get()) }
    factory { RegistrationRefresher(androidContext(), get(), get()) }
    factory { PasswordResetService(get()) }
    factory { (context: Context) ->
        SpService(context, get<BrandedInstanceHolder.SecondaryBrandedHolder>().getInstance(), get(), get())
    }
}
