package max

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** Definitions of the start and rating screens' helpers and the settings' analytics and ICM ones, started with the app's module. */
val startScreensModule = module {
    factory { (context: Context) -> RatingTracker(context) }
    single { EventLog() }
    factory { UpService() }
    factory { StartupRunner(get()) }
    factory { RegistrationRefresher(androidContext(), get(), get()) }
    factory { PasswordResetService(get()) }
    single { AnalyticsPrefs(get()) }
    single { IcmRefresher() }
    factory { (context: Context) ->
        SpService(context, get<BrandedInstanceHolder.SecondaryBrandedHolder>().getInstance(), get(), get())
    }
}
