/*
 * Koin module: each factory builds a new instance per request, each single builds one on first
 * request and then shares it. get() fills constructor arguments from the graph, and definitions
 * with lambda parameters expect them from the caller, in the order declared.
 */
package max

import android.content.Context
import android.content.SharedPreferences
import com.cysadex.settings.frontend.CallSettings
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import com.cysadex.global.App
import org.koin.dsl.module

/** Definitions beside the app's module: the start and rating screens' helpers, the settings' analytics and ICM ones, the roster's and logout's stores and other helpers the code fetches that the app's module lacks. */
val startScreensModule = module {
    // The caller supplies the context as a parameter.
    factory { (context: Context) -> RatingTracker(context) }
    single { EventLog() }
    factory { UpService() }
    factory { StartupRunner(get()) }
    factory { RegistrationRefresher(androidContext(), get(), get()) }
    factory { PasswordResetService(get()) }
    // The validator gets the holder's instance, not the holder.
    factory { OtpCodeValidator(get<BrandedInstanceHolder.QuinaryBrandedHolder>().getInstance(), get()) }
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
    // App.preferences must be set before the first VoicemailStore is requested, else this throws.
    single { VoicemailStore(App.preferences!!) }
    // Mode 0 is MODE_PRIVATE; any get<SharedPreferences>() resolves to this file.
    single<SharedPreferences> { androidContext().getSharedPreferences("com.cysadex.cp.New_Horizon_Communications_1216.VMSharedPrefs", 0) }
    single { NatConditionHandler(get(), get()) }
    single { CallSettings() }
    factory { AboutViewModel() }
    factory { CriticalErrorFileReader() }
    // The caller passes the coordinator, binder and scope, in this order.
    factory { (appContext: AppCoordinator, binder: RemoteServiceInterface2, serviceScope: CoroutineScope) ->
        ContactsComponent(appContext, binder, serviceScope, get(), get(), get(), get())
    }
    single<TimeSource> {
        object : TimeSource() {
            /**
             * TimeProvider is resolved on each call, not once at creation.
             */
            override fun getTime(): Long = get<TimeProvider>().currentTimeMillis()
        }
    }
    // The service's HttpClient is the secondary holder's instance.
    factory { (context: Context) ->
        SpService(context, get<BrandedInstanceHolder.SecondaryBrandedHolder>().getInstance(), get(), get())
    }
}
