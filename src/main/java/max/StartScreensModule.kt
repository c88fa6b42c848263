package max

import android.content.Context
import org.koin.android.ext.koin.androidContext
import com.cysadex.global.App
import org.koin.dsl.module

/** Definitions of the start and rating screens' helpers, the settings' analytics and ICM ones and the roster's and logout's stores, started with the app's module. */
val startScreensModule = module {
    factory { (context: Context) -> RatingTracker(context) }
    single { EventLog() }
    factory { UpService() }
    factory { StartupRunner(get()) }
    factory { RegistrationRefresher(androidContext(), get(), get()) }
    factory { PasswordResetService(get()) }
    single { AnalyticsPrefs(get()) }
    single { IcmRefresher() }
    single { PendingItemsTracker() }
    single { ItemRepository(androidContext()) }
    single { VCardUtils() }
    single { ServerContactsRepository(androidContext(), get(), get()) }
    single { BitmapUtils() }
    single { HistoryStore() }
    single { ChatStore(androidContext()) }
    single { ThreadStore(androidContext()) }
    single { BadgeStore(androidContext()) }
    single { SessionCache() }
    single { VoicemailStore(App.preferences!!) }
    factory { (context: Context) ->
        SpService(context, get<BrandedInstanceHolder.SecondaryBrandedHolder>().getInstance(), get(), get())
    }
}
