/*
 * Application startup: onCreate registers the Koin modules first and then takes most of its
 * services from that container, so startKoin must run before any get or inject call. It then fixes
 * the night mode, registers Tink's AEAD primitives, opens the database, gives each analytics
 * tracker a description of the device, may start the issue reporter and AppService, installs the
 * branded ringtone and removes stale media store rows, binds AppService and sets up the startup
 * state monitor. onTerminate reverses part of this: it shuts down the trackers, closes the shared
 * database and stops Koin. The companion object holds the context and instance that onCreate sets,
 * for callers that have no Context of their own.
 */
package com.cysadex.global

import android.Manifest
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.crypto.tink.aead.AeadConfig
import com.cysadex.analytics.AnalyticsEnvironment
import com.cysadex.common.ForegroundTracker
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.database.AppDatabase
import com.cysadex.engine.AppService
import com.cysadex.pjsip.PJSUA
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import max.ActivityLifecycleRegistry
import max.AnalyticsTracker
import max.BrandingUtils
import max.AppContextWrapper
import max.AppInitApplication
import androidx.multidex.MultiDex
import max.AppServiceConnection
import max.ChatPreferences
import androidx.core.content.ContextCompat
import max.CrashLogger
import max.DarkModeController
import max.DatabaseInitializer
import max.DeviceInfo
import max.DownloadManager
import max.EmptyMarker
import max.IssueReporter
import max.AppLog2 as Logger
import org.koin.core.component.KoinComponent
import max.NativeTelephony
import androidx.appcompat.app.AppCompatDelegate
import max.CallStatsReporter
import max.AccountService
import max.RingtoneInstaller
import org.koin.core.scope.Scope
import max.CosSettings
import max.PpsStore
import max.StartupLogThread
import max.StartupStateMonitor
import max.UsageStatisticsRepository
import max.UnitSingleton
import org.koin.android.ext.koin.androidContext
import max.AppModule.appModule
import max.startScreensModule
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

// Application class: starts dependency injection and the app-wide services at launch.
open class App : AppInitApplication(), KoinComponent {
    /**
     * MultiDex.install runs after super so the base context is already attached, and before
     * onCreate so classes in secondary dex files can be loaded by the time onCreate runs.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // These are assigned before anything else so every later step, and any code it reaches,
        // can read App.context and App.instance.
        context = applicationContext
        instance = this

        // androidContext lets module definitions resolve the application Context; every get() and
        // inject() below depends on this container having been started.
        startKoin {
            androidContext(this@App)
            modules(listOf(appModule, startScreensModule))
        }

        // Light mode is always used (1 = night mode off)
        if (Build.VERSION.SDK_INT <= 28) {
            // SDK 28 is Android 9. Both branches pass the same mode, so the app is light on every
            // SDK level; the branches differ only in their log text and the getBranding call.
            DarkModeController.LOG.debug("Dark mode not supported on Android 9 or below - forcing light mode")
            AppCompatDelegate.setDefaultNightMode(1)
        } else {
            DarkModeController.INSTANCE.getBranding()
            DarkModeController.LOG.debug("Dark mode not allowed by branding - forcing light mode")
            AppCompatDelegate.setDefaultNightMode(1)
        }

        val pid = android.os.Process.myPid()
        DarkModeController.INSTANCE.checkBranding(this)
        log.info("App created: 3.00.15, process ID $pid, using LIGHT mode")

        // Registers Tink's AEAD key managers; this must happen before any keyset is turned into an
        // Aead primitive.
        AeadConfig.register()

        // Minimum priority keeps this thread from competing with the startup work still running on
        // the main thread.
        val startupLogThread: Thread = StartupLogThread()
        startupLogThread.priority = Thread.MIN_PRIORITY
        startupLogThread.start()

        CrashLogger.getInstance()

        log.debug("Open AppDatabase")

        // The database is opened before the lifecycle observer, analytics and services below are
        // set up.
        get<DatabaseInitializer>().open()

        log.debug("Opened AppDatabase")

        val tracker: ForegroundTracker = get()

        // ProcessLifecycleOwner reports the process as a whole, so the tracker sees app-wide
        // foreground and background changes rather than per-activity ones.
        ProcessLifecycleOwner.get().lifecycle.addObserver(tracker)

        // Describe this device and build to the analytics trackers
        val agent: AnalyticsTracker = get()
        val analyticsContext = context
        val environment = AnalyticsEnvironment()
        val config: BrandingUtils = get()
        environment.deviceId = get<DeviceInfo>().deviceId
        environment.osVersion = Build.VERSION.RELEASE
        environment.model = Build.MODEL
        environment.device = Build.DEVICE
        environment.manufacturer = Build.MANUFACTURER
        environment.carrierBrand = Build.BRAND
        environment.supportsTelephony = get<NativeTelephony>().hasTelephony()
        val telephonyManager = ContextCompat.getSystemService(analyticsContext, TelephonyManager::class.java)!!
        environment.phoneType = get<CallStatsReporter>().getPhoneTypeName(telephonyManager)

        // Keep only the part of the version before its third dot
        var appVersion = config.getVersion()
        var dotCount = 0
        for (index in appVersion.indices) {
            if (appVersion[index] == '.' && ++dotCount == 3) {
                appVersion = appVersion.substring(0, index)
                break
            }
        }

        // Unlike the Build values above, these fields are fixed literals and are the same on every
        // device.
        environment.buildTime = 1641537247132L
        environment.product = "AccessionMobileAndroid"
        environment.os = "Android"
        environment.version = appVersion
        environment.dev_build = 0
        environment.usingCDAP = false
        environment.branding = analyticsContext.getString(R.string.BRAND_BRANDING_NAME)
        environment.sipUserAgent = PJSUA.getUserAgent()
        // update() runs only after every field is set and before any tracker is initialised with
        // this environment.
        environment.update()

        // Every tracker receives the same environment object and the application context.
        for (analyticsTracker in agent.trackers) {
            analyticsTracker.initialise(analyticsContext, environment)
        }

        // Not started when running in Firebase Test Lab.
        val testLabSetting: String? =
                Settings.System.getString(contentResolver,
                        "firebase.test.lab")

        // Settings.System.getString returns null when the key is absent, so the reporter is
        // initialised unless the setting is exactly the string "true".
        if ("true" != testLabSetting) {
            val issueReporter: IssueReporter = get()

            issueReporter.initialise(this)
        }

        // Set default values for the debugging/dev-settings preferences if they haven't
        // already been set.
        PreferenceManager.setDefaultValues(context, R.xml.dev_overrides_prefs, true)

        // The result is discarded; the call only makes the container resolve this dependency at
        // this point.
        get<BrandingUtils>()

        val sipStore: PpsStore = get()

        // ContextCompat.startForegroundService uses startForegroundService on API 26 and above and
        // plain startService below. The action string tells AppService what the intent is for.
        if (sipStore.isRegistered) {
            log.debug("Register with SIP service")
            val intent = Intent(this, AppService::class.java)
            ContextCompat.startForegroundService(context, intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.REGISTER"))
        }

        if (get<ChatPreferences>().determineImEnabled()) {
            // Any exception is logged and swallowed, so the ringtone install, service binding and
            // monitor setup below still run.
            try {
                get<ChatPreferences>().startAppServiceIfSignedIn(context)
            } catch (e: Exception) {
                log.error("Exception while starting AppService", e)
            }
        }

        // Install default ringtone if not present.
        val appContext = context

        val version = Build.VERSION.SDK_INT

        // Each path below assigns this once. It is read later as one of the conditions passed to
        // the startup state monitor's setRequired.
        val ringtoneInstallPending: Boolean

        // Bail out now if we don't have the permissions we need to install the ringtone
        if (version < 29 && appContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Below API 29, writing to the shared ringtones directory needs this permission.
            // Without it, the whole block is skipped, including the internal media store cleanup
            // that follows both API branches.
            RingtoneInstaller.log.debug("Can't install now, no external storage permission")
            ringtoneInstallPending = false
        } else {
            if (version >= 29) {
                // From API 29 the file goes into the app's own media directory, which needs no
                // storage permission. firstOrNull yields null when the system returns no media
                // directories, which the null check below handles.
                val ringtoneFile: File? = appContext.externalMediaDirs?.firstOrNull()?.let {
                    File(it, Environment.DIRECTORY_RINGTONES)
                }

                // When ringtoneFile is null this is only a bare file name, but it is used only
                // inside the branch where the directory exists.
                val ringtoneFullPath = File(ringtoneFile, appContext.getString(R.string.BRAND_RINGTONE_NAME) + ".mp3")

                RingtoneInstaller.log.debug("Check for existing ringtone in external storage")

                // Error getting shared data directory
                if (ringtoneFile == null) {
                    RingtoneInstaller.log.warn("Unable to get ringtones directory, external storage may not be available")
                } else {
                    // Create shared data directory
                    ringtoneFile.mkdir()

                    // Check shared data directory was created
                    if (!ringtoneFile.exists()) {
                        // mkdir's result is not checked because it is also false when the
                        // directory already exists; exists() decides whether to go on.
                        RingtoneInstaller.log.warn("Unable to create ringtones directory")
                    } else {
                        // Check if ringtone already exists with the correct size.
                        if (ringtoneFullPath.exists() && ringtoneFullPath.length() == appContext.assets.openFd("ringtone.mp3").use { it.length }) {
                            RingtoneInstaller.log.debug("Ringtone already installed - nothing to do")
                        } else {
                            // Reached when the file is missing or its length differs from the
                            // asset's, so an earlier truncated copy is written again.
                            try {
                                appContext.assets.open("ringtone.mp3").use { inputStream ->
                                    RingtoneInstaller.log.debug("Start to copy ringtone to external storage")

                                    try {
                                        FileOutputStream(ringtoneFullPath).use { writer ->
                                            val buffer = ByteArray(inputStream.available())
                                            inputStream.read(buffer)
                                            writer.write(buffer)

                                            RingtoneInstaller.log.debug("Ringtone successfully installed")
                                        }
                                    } catch (e: IOException) {
                                        // A write failure is only logged. The media scanner is
                                        // still called afterwards, because scanFile sits outside
                                        // this inner try.
                                        RingtoneInstaller.log.error("IO exception writing ringtone to external storage", e)
                                    }

                                    // Asks the media scanner to index the file so it gets a
                                    // MediaStore row. The call is asynchronous, and the null
                                    // callback means no completion is reported.
                                    MediaScannerConnection.scanFile(appContext, arrayOf(ringtoneFullPath.absolutePath),
                                        arrayOf("audio/mp3"), null)
                                }
                            }
                            catch (e: IOException) {
                                RingtoneInstaller.log.error("Could not open ringtone file from assets", e)
                            }
                            catch (e: IllegalStateException) {
                                RingtoneInstaller.log.error("Error creating ringtone", e)
                            }
                        }

                        // After the install attempt, every external audio row is read, with no
                        // selection, to find branded ringtones stored at any path other than the
                        // current one.
                        val resolver: ContentResolver = appContext.contentResolver
                        val uri: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

                        val selection: String? = null
                        val projection = arrayOf(MediaStore.Audio.Media._ID,
                                MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.TITLE,
                                MediaStore.Audio.Media.DISPLAY_NAME,
                                MediaStore.Audio.Media.DATA)
                        val sortOrder: String? = null

                        resolver.query(uri, projection, selection, null, sortOrder)
                            ?.use { cursor ->
                                if (cursor.moveToFirst()) {
                                    val rowIdColumnIndex: Int = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                                    val namColumnIndex: Int = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)

                                    // moveToFirst has already ensured there is at least one row,
                                    // and the loop ends when moveToNext finds no more, so each row
                                    // is visited exactly once.
                                    while (true) {
                                        val id = cursor.getInt(rowIdColumnIndex)
                                        val name = cursor.getString(namColumnIndex)

                                        if (RingtoneInstaller.isBrandedRingtone(appContext, name)) {
                                            val dataColumnIndex: Int = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                                            val data: String? = cursor.getString(dataColumnIndex)

                                            // The row for the current file is kept. A branded row
                                            // with a null DATA value also compares unequal here,
                                            // so it is deleted too.
                                            if (ringtoneFullPath.absolutePath != data) {
                                                RingtoneInstaller.log.debug("Found old MaX UC ringtone " + ringtoneFullPath.absolutePath)

                                                // Return content provider row by appending id to uri
                                                val rowUri = ContentUris.withAppendedId(uri, id.toLong())

                                                try {
                                                    // Delete media content provider row
                                                    RingtoneInstaller.log.debug("Delete metadata for old ringtone " + rowUri)
                                                    // A failed delete is logged at debug level and the
                                                    // loop moves on to the next row.
                                                    resolver.delete(rowUri, null, null)
                                                } catch (ex: Exception) {
                                                    RingtoneInstaller.log.debug("Exception while trying to delete old ringtone metadata " + ex)
                                                }
                                            }
                                        }
                                        if (!cursor.moveToNext()) {
                                            break
                                        }
                                    }
                                }
                            }
                    }
                }
            } else {
                // Below API 29 the file is written straight into the shared public Ringtones
                // directory, and a MediaStore row is inserted by hand instead of using the media
                // scanner.
                val ringtoneFullPath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES),
                        appContext.getString(R.string.BRAND_RINGTONE_NAME) + ".mp3")
                val ringtonePath = ringtoneFullPath.absolutePath

                RingtoneInstaller.log.debug("Check for existing ringtone in external ringtones directory")

                // Check if ringtone already exists with the correct size.
                if (ringtoneFullPath.exists() && ringtoneFullPath.length() == appContext.assets.openFd("ringtone.mp3").use { it.length }) {
                    RingtoneInstaller.log.debug("Ringtone already installed - nothing to do")
                } else {
                    // This is true only when the copy finishes without an IOException; only then
                    // is a media store row written.
                    val installed = try {
                        appContext.assets.open("ringtone.mp3").use { inputStream ->
                            FileOutputStream(ringtoneFullPath).use { writer ->
                                val buffer = ByteArray(inputStream.available())
                                inputStream.read(buffer)
                                writer.write(buffer)
                            }
                        }
                        RingtoneInstaller.log.debug("Ringtone successfully installed")
                        true
                    } catch (e: IOException) {
                        RingtoneInstaller.log.error("Failed to install ringtone", e)
                        false
                    }

                    if (installed) {
                        // Register the copied file as a ringtone in the media store
                        val length = ringtoneFullPath.length()
                        val values = ContentValues()
                        // The keys are the literal MediaStore audio column names. "_data" ties the
                        // row to the file path and is the column the delete below matches on.
                        values.put("title", appContext.getString(R.string.BRAND_RINGTONE_NAME))
                        values.put("mime_type", "audio/mp3")
                        values.put("_size", length)
                        values.put("artist", "")
                        values.put("is_ringtone", true)
                        values.put("is_notification", false)
                        values.put("is_alarm", false)
                        values.put("is_music", false)
                        values.put("_data", ringtonePath)

                        // getContentUriForPath picks the external audio URI for paths under
                        // external storage and the internal one otherwise.
                        val contentUriForPath: Uri? = MediaStore.Audio.Media.getContentUriForPath(ringtonePath)
                        val resolver: ContentResolver = appContext.contentResolver

                        try {
                            RingtoneInstaller.log.debug("Try and delete the ringtone metadata row if it already exists")
                            // Removing any row with the same DATA path first keeps one row per
                            // file. A failure here is tolerated, so the insert below still runs.
                            resolver.delete(contentUriForPath!!, "${MediaStore.Audio.Media.DATA}=?", arrayOf(ringtonePath))
                        } catch (e: Exception) {
                            RingtoneInstaller.log.debug("Unable to delete existing ringtone")
                        }

                        resolver.insert(contentUriForPath!!, values)
                        RingtoneInstaller.log.debug("Ringtone metadata written successfully")
                    }
                }
            }

            // An empty child name makes this the files directory itself. This cleanup runs on both
            // API branches once the permission check has passed.
            val internalDir = File(appContext.filesDir, "")

            val ringtoneFile2 = File(internalDir, "ringtone.mp3")
            val path = ringtoneFile2.absolutePath

            val resolver2: ContentResolver = appContext.contentResolver

            val uri2: Uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI
            val selection2 = arrayOf(
                    MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.TITLE)

            // selection2 is passed as the projection. A row is deleted only when its file no
            // longer exists and either its path lies under filesDir followed by "/com.cysadex" or
            // its title is a branded ringtone. For example, a missing file under
            // files/com.cysadex… is removed, while a missing unbranded file stored elsewhere is
            // kept.
            resolver2.query(uri2, selection2, null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val idCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                        val dataCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                        val titleCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)

                        while (true) {
                            val id = cursor.getInt(idCol)
                            val data = cursor.getString(dataCol)
                            val title = cursor.getString(titleCol)
                            val file = File(data)

                            // Only delete entries whose file no longer exists
                            if (!file.exists()) {
                                // Also check for older MaX UC ringtones
                                if (data.startsWith(appContext.filesDir.path + "/com.cysadex") || RingtoneInstaller.isBrandedRingtone(appContext, title)) {
                                    val rowUri = ContentUris.withAppendedId(uri2, id.toLong())
                                    RingtoneInstaller.log.debug("Delete orphan $id $data")

                                    resolver2.delete(rowUri, null, null)
                                }
                            }

                            if (!cursor.moveToNext()) {
                                break
                            }
                        }
                    }
                }

            // Ensure no duplicated entries to the same file
            resolver2.query(uri2, selection2, "${MediaStore.Audio.Media.DATA}=?", arrayOf(path), null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // Only rows whose DATA equals the internal ringtone path are returned.
                        // isLast is checked before each delete, so every matching row except the
                        // last is removed. With rows 5, 7 and 9, rows 5 and 7 are deleted and 9 is
                        // kept; a single row is never deleted.
                        val idCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                        val dataCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)

                        do {
                            // Delete all but the last one.
                            if (cursor.isLast())
                                break

                            val id = cursor.getInt(idCol)
                            val rowUri = ContentUris.withAppendedId(uri2, id.toLong())
                            RingtoneInstaller.log.debug("Clean up " + id + " " + cursor.getString(dataCol))
                            resolver2.delete(rowUri, null, null)
                        } while (cursor.moveToNext())
                    }
                }

            // Set only after the install and both cleanups have run.
            ringtoneInstallPending = false
        }

        val serviceConnection = AppServiceConnection()

        // BIND_AUTO_CREATE creates AppService if it is not running. A false result means the
        // system could not bind, and it is only logged.
        if (!bindService(Intent(context, AppService::class.java), serviceConnection, BIND_AUTO_CREATE)) {
            log.warn("Failed to bind to AppService")
        }

        // by inject() is lazy, so the monitor is resolved from Koin on first use at setActive.
        val startupStateMonitor: StartupStateMonitor by inject()

        startupStateMonitor.setActive(true)

        startupStateMonitor.stateSource.addListener(startupStateMonitor.listener)

        startupStateMonitor.eventSource.register(startupStateMonitor.listener)

        // A startup check is required when calling, ECM or instant messaging is allowed, or when a
        // ringtone install is still pending.
        val runAgreementManagerIfNeeded = get<CosSettings>().isCallingAllowed() ||
                get<CosSettings>().isECMAllowed() ||
                get<ChatPreferences>().determineImEnabled() ||
                ringtoneInstallPending

        startupStateMonitor.setRequired(runAgreementManagerIfNeeded)

        // After this registration, App.updateState, which calls notifyListeners on this source,
        // reaches the monitor's listener.
        startupStateMonitor.updateSource.register(startupStateMonitor.listener)

        ActivityLifecycleRegistry.getInstance().register(this)

        val telephony: NativeTelephony = get()
        telephony.startListening()

        val usageStatisticsRepository: UsageStatisticsRepository = get()

        // The callback flushes usage statistics whenever the logger runs its user-action
        // callbacks. The lambda's last expression, UnitSingleton.INSTANCE, is its return value.
        Logger.userActionCallbacks.add { usageStatisticsRepository.flush(); UnitSingleton.INSTANCE }
    }

    /**
     * Android calls onTerminate only in emulated process environments, never on production
     * devices, so this cleanup cannot be relied on when a real process ends.
     */
    override fun onTerminate() {
        val agent: AnalyticsTracker = get()

        for (tracker in agent.trackers) {
            tracker.shutdown()
        }

        // The close and the reset happen under the companion's monitor. Setting instance to null
        // means the closed database is no longer reachable through AppDatabase.instance.
        synchronized(AppDatabase.Companion) {
            val database = AppDatabase.instance
            if (database != null && database.isOpen) {
                database.close()
            }
            AppDatabase.instance = null
        }

        // stopKoin comes after the get() at the top of this method, because container lookups are
        // not available once Koin is stopped.
        stopKoin()

        super.onTerminate()

        log.info("App terminated")
    }

    companion object {
        // Have one and only one notion of application context
        @JvmStatic
        lateinit var context: Context
            /**
             * Only App can assign this. Reading it before onCreate has set it throws
             * UninitializedPropertyAccessException.
             */
            private set

        /** The running application, set in onCreate. */
        @JvmField
        var instance: App? = null

        @JvmField
        var appState: EmptyMarker? = null
        @JvmField
        var preferences: AppContextWrapper? = null
        @JvmField
        var scopeHolder: DownloadManager? = null
        @JvmField
        var koinApp: AccountService? = null

        @JvmField
        val log: Logger = Logger(App::class.java)

        /** The running application; only valid once onCreate has run. */
        fun getInstance(): App = instance!!

        /** The application context. */
        @JvmStatic
        fun appContext(): Context = context

        /** Has the startup state monitor evaluate the app's state again, e.g. around a login. */
        @JvmStatic
        fun updateState() {
            // GlobalContext.get() throws if Koin has not been started, so this works only between
            // startKoin in onCreate and stopKoin in onTerminate.
            org.koin.core.context.GlobalContext.get().get<StartupStateMonitor>().updateSource.notifyListeners()
        }

        /**
         * The getter returns null on every call.
         */
        val emptyScope: Scope?
            get() = null
    }
}
