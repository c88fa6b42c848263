/*
 * Gathers a diagnostic bundle for an error report and attaches it to an ErrorReport. collectReport
 * writes logcat, settings, preferences, a thread dump and a long device and app summary as files
 * in the log dir, which is the external cache or else the internal cache. It then writes an XML
 * report and a copy with hashed ids, and lists the app's private files. Finally it zips the fixed
 * list of log files plus the newest file from a logs folder, and replaces the report's attachments
 * with URIs to the zip and the XML. Naming depends on companion state: reportFileName reads
 * reportPrefix, uuid and reportId, so these should hold this report's values before collectReport
 * runs.
 */
package max

import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Debug
import android.os.Environment
import android.os.PowerManager
import android.os.StatFs
import android.provider.ContactsContract
import android.util.Patterns
import com.cysadex.common.StatsCategory
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.CometRequestStats
import com.cysadex.global.App
import com.cysadex.pjsip.RtpLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import java.io.BufferedOutputStream
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FilenameFilter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlin.text.Charsets
import max.AppUtils.checkOpPermission
import net.lingala.zip4j.io.outputstream.ZipOutputStream
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod

/**
 * Holds the attachment URIs that collectReport fills. Instances come from Koin's factory
 * (ErrorReportEmailDefinition) through the four-argument constructor.
 */
class ErrorReport private constructor(
    val attachments: ArrayList<Uri>,
    val mailboxString: String?,
    val directoryNumber: String?
) {

    /** The factory's way in: the e-mail body and the report id, read back as mailboxString and directoryNumber; the last argument is unused. */
    constructor(attachments: ArrayList<Uri>, body: String?, reportId: String?, unused: Any?) : this(attachments, body, reportId)

    /**
     * Inputs for collectReport. report becomes the XML usermessage, prefixed by a rating line when
     * callRating is set. A non-null password turns on zip encryption, isCrashReport sets both
     * crash flags in the XML, and mailboxString is printed as is in settings.txt, so a null one
     * shows as the text null.
     */
    data class ErrorReportParams(@JvmField val context: Context,
                                 val mailboxString: String?,
                                 @JvmField val directoryNumber: String?,
                                 val isCrashReport: Boolean,
                                 @JvmField val report: String,
                                 val password: String?,
                                 @JvmField val existingReportUUID: String?,
                                 @JvmField val bgName: String?,
                                 val callRating: Int?
    )

    /**
     * Being a KoinComponent lets the companion resolve collaborators with inject() and get(). All
     * fields here are shared by every ErrorReport instance, so one report's names and ids are
     * whatever was last stored.
     */
    companion object : KoinComponent {
        // Equals 2,097,152 bytes. In zipLogs a latest log of exactly this size is still added, and
        // anything larger is only logged and left out.
        private const val ZOOM_LOG_MAX_BYTES = 2 * 1024 * 1024

        private val logger = AppLog2(ErrorReport::class.java)

        // Locale.ROOT keeps the formatted digits and separators the same whatever the device
        // language is.
        @JvmField val dateFormat = SimpleDateFormat("yyMMdd-HHmmss", Locale.ROOT)
        var lastReportName: String? = null
        // reportId and uuid appear in every report file name and in the reportid and uuid XML
        // elements; a null value is printed as the text null.
        @JvmField var reportId: String? = null
        // collectReport builds a local uniqueId of its own and neither reads nor sets this field.
        @JvmField var uniqueId: String? = null
        @JvmField var uuid: String? = null
        @JvmField var reportPrefix: String? = null
        // Overwritten by each zipLogs call with reportFileName("zip"), so it names the most recent
        // zip produced.
        var zipFileName: String? = null

        // The order here is the order of entries in the zip. A relative name is looked up in the
        // log dir, then in the app's private files. A name starting with "/" is read from that
        // absolute path. Any file that cannot be opened is skipped without error. cleanOldBackups
        // walks the same list to rotate numbered backups.
        private val logFileNames = listOf(
            // Startup might contain useful stuff.
            "startup.txt",
            "devicelog.txt",
            // Application specific.
            "settings.txt",
            "preferences.txt",
            "info.txt",
            "info.xml",
            "threaddump.txt",
            "threaddump.txt".asBackupFileName(),
            "xmpp.log",
            "xmpp.log".asBackupFileName(),
            "register.txt",
            "register.txt".asBackupFileName(),
            "battery.txt",
            "battery.txt".asBackupFileName(),
            "contacts.log",
            "contacts.log".asBackupFileName(),
            "sip-log.csv",
            "sip-log.csv".asBackupFileName(),
            "logfile.txt",
            "backuplogfile.txt",
            "uncaughtexception.txt",
            RtpLogger.RtpStreamType.Audio.logFileName(),
            RtpLogger.RtpStreamType.Audio.backupLogFileName(),
            RtpLogger.RtpStreamType.Video.logFileName(),
            RtpLogger.RtpStreamType.Video.backupLogFileName(),
            // Note: might not have permission to read this,
            // in which case it will not be added
            "/data/anr/traces.txt",
            "files.txt"
        )

        // Injected lazily, so each dependency is resolved from Koin the first time it is used, not
        // when the companion is created.
        val clientConfig: BrandingUtils by inject()
        val fileUriProvider: AttachmentUris by inject()
        private val ppsConfig: PpsStore by inject()
        private val cosDatabase: RawCosRepository by inject()
        private val cosValues: CosRepository by inject()
        private val accountWrapper: AccountHelper by inject()

        /**
         * Collects device state information as well as log files and attaches them to the error report.
         */
        fun ErrorReport.collectReport(errorReportParams: ErrorReportParams) {
            // Every report file is written before zipLogs runs, because zipping reads them back
            // from disk. The attachment list is only replaced at the very end, after the zip and
            // XML exist.
            val context = errorReportParams.context
            val logDir = getLogDir(context)

            //Attach dumped log cat to the error report
            try {
                // Overwrites devicelog.txt in the log dir. A failure is only logged, so the zip
                // may then hold an older devicelog.txt or none at all.
                LogcatDumper.dumpLogcat(File(logDir, "devicelog.txt"))
            } catch (e: IOException) {
                logger.warn("Failed to write logs to file")
            }

            val trackStartupDates = get<StartupTracker>()
            // The startup dates go to StartupTracker's logger, not into any file this method
            // writes.
            StartupTracker.log.info("Startup dates: ${trackStartupDates.readStartupDates()}")

            var ppsDataStr = "\tNone"
            // If there is no PPS data, just report "None".
            if (ppsConfig.getOrLoadPpsData() != null) {
                // getOrLoadPpsData is called a second time here, rather than reusing the value
                // from the null check, to produce the text.
                ppsDataStr = ppsConfig.getOrLoadPpsData().toString()
            }

            // These five sections go into settings.txt under the log dir. Each value's toString is
            // printed verbatim.
            writeFile(context, "settings.txt",
                "PPS Config:\n$ppsDataStr\n" +
                        "\nRaw Cos Database:\n${cosDatabase.getRawCos()}\n" +
                        "\nCombined CoS values:\n${cosValues.cos}\n" +
                        "\nMailbox Database:\n${errorReportParams.mailboxString}\n" +
                        "\nPoll report\n${CometRequestStats.getAllReportStrings()}")

            val prefDump = StringBuilder()
            // Write the preferences to the preferences file
            try {
                // The folder is found through App.context, not the passed context. Any exception
                // is caught and written into the dump text instead, so preferences.txt is always
                // written. This includes the !! failing when list() returns null.
                val preferenceFolder = File(App.context.applicationInfo.dataDir, "shared_prefs")
                if (preferenceFolder.exists() && preferenceFolder.isDirectory) {
                    preferenceFolder.list()!!.forEach {
                        PreferenceStore2.dumpPreferences(prefDump, it)
                    }
                }
            } catch (e: Exception) {
                prefDump.append("Exception while logging SharedPreferences: " + e)
            }
            writeFile(context, "preferences.txt", prefDump.toString())

            //Write thread dump file to the error report
            try {
                // The thread dump lives in the app's private files dir, not the log dir. The
                // previous dump is renamed to the backup name first, so the zip carries both the
                // new and the last dump.
                val threadDump = context.getFileStreamPath("threaddump.txt")
                if (threadDump.exists()) {
                    threadDump.renameTo(context.getFileStreamPath("threaddump.txt".asBackupFileName()))
                }
                // MODE_PRIVATE truncates any existing file. When the log-dir file is missing,
                // addZipEntry falls back to openFileInput, which is how zipLogs finds this file.
                OutputStreamWriter(context.openFileOutput("threaddump.txt", Context.MODE_PRIVATE),
                    Charsets.UTF_8).use {
                    it.write("Time: ${Date()}\n")
                    ThreadDumper.dumpThreads(it)
                }
            } catch (e: Exception) {
                ThreadDumper.logger.errorWithThrowable("Failed to write thread dump", e)
            }

            MailboxSticky.Notifier.reset()
            // For example, reportPrefix "p", uuid "u" and reportId "7" give "report-p-u-7.xml".
            // The same name is used again at the end to build the XML attachment URI.
            val xmlFileName = reportFileName("xml")

            val desc = errorReportParams.report
            var packageName = "Unknown"
            var version = ""
            // packageName and version are assigned inside the try. If a later step throws, they
            // keep what was set so far, and versionInfo becomes the exception text. The build
            // time, number, SHA and branch are constants in the code, not read from the package.
            val versionInfo = try {
                packageName = context.packageName
                val pi = context.packageManager.getPackageInfo(packageName, 0)
                version = pi.versionName
                val versionCode = pi.versionCode

                // Collect version information
                "Version Code: $versionCode\n" +
                        "Version: $version\n" +
                        "Package Name: $packageName\n" +
                        "Build Time: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'UTC'", Locale.ROOT).format(Date(1641537247132L))}\n" +
                        "Build Number: 22934\n" +
                        "Git SHA: 0a576640\n" +
                        "Git Branch: V3.00.15maint\n"
            } catch (e: Exception) {
                logger.error("Exception while retrieving package info $e")
                "Exception while retrieving version info $e"
            }

            val customer = clientConfig.name
            val mailboxLength = context.getString(R.string.BRAND_MAILBOX_LENGTH)
            val serviceProviderErrorId = context.getString(R.string.BRAND_SPAM_FILTER_IDENTIFIER)
            var crashIdInfo = ""
            // A crash id line is added only when the current state is an UpgradeState that reports
            // hasCrashId; any other state leaves the line empty.
            val notice = get<ClientUpgradeHandler>().current as? ClientUpgradeHandler.UpgradeState
            if (notice != null && notice.hasCrashId) {
                crashIdInfo = "Crash ID: ${notice.crashId}"
            }
            val timeStamp = System.currentTimeMillis()
            // The device id joined to the hex form of the current millis. For deviceId "abc" and
            // timeStamp 255 this gives "abc.ff".
            val uniqueId = get<DeviceInfo>().deviceId + "." + java.lang.Long.toHexString(timeStamp)
            val info = StringBuilder("Uncaught exception: ${errorReportParams.isCrashReport}\nError Report ID: $uniqueId\n")


            val runtime = Runtime.getRuntime()
            val memoryInfo = ActivityManager.MemoryInfo()
            val activityManager = context.getSystemService(ActivityManager::class.java)!!
            activityManager.getMemoryInfo(memoryInfo)

            // An empty brand resource drops the line entirely instead of printing an empty label.
            val serviceProviderErrorIdLabel = when {
                serviceProviderErrorId.isEmpty() -> ""
                else -> "Service Provider error log ID: $serviceProviderErrorId\n"
            }
            val cdapLabel = "Not using CDAP"
            // The if expression is the last operand of the + chain, so the SSL status follows the
            // Cust line, with no newline after it.
            val tlsLabel = "Host: ${clientConfig.getHost()}\n" +
                    "Cust: ${clientConfig.getCust()}\n" +
                    if (clientConfig.isSslEnabled) "SSL enabled" else "SSL not enabled"
            // Only a hash of the directory number reaches info.txt, here and again as Client ID
            // below.
            val clientIdInfo = "Login Number: ${PiiRedactor.instance.hash(errorReportParams.directoryNumber)}"

            //Include the chat account only if chat is enabled and the account is not hidden
            val directNumberLabel =
                if (get<ChatPreferences>().isImEnabled() && !PreferenceStore2.getBoolean("signed out", false)) {
                    val chatUsername = PreferenceStore2.getString("im_address", "Not set", true)

                    "Chat account: " + PiiRedactor.instance.hash(chatUsername) + "\n"
                } else {
                    ""
                }
            var troubleShootingInfo = ""
            // The global auto-sync switch is checked once. The per-account checks below can add
            // more lines even when this one is off.
            if (!ContentResolver.getMasterSyncAutomatically()) {
                troubleShootingInfo += "Master synchronisation switch is disabled in settings\n"
            }
            // Each account of this type is checked for two authorities, the app's own and
            // contacts. Each disabled pair adds its own line, so two accounts with sync off give
            // two identical lines.
            val allAccounts = accountWrapper.getAccountsByType(PreferenceStore2.keyPrefix)
            for (account in allAccounts) {
                if (!ContentResolver.getSyncAutomatically(
                        account,
                        "com.cysadex.cp.New_Horizon_Communications_1216"
                    )
                ) {
                    troubleShootingInfo += "Syncing is disabled in account settings\n"
                }
                if (!ContentResolver.getSyncAutomatically(
                        account,
                        ContactsContract.AUTHORITY
                    )
                ) {
                    troubleShootingInfo += "Syncing of contacts is disabled in account settings\n"
                }
            }
            // The else branch adds the same blank line, so the GC lines below start a new
            // paragraph in either case.
            val pm = context.getSystemService(PowerManager::class.java)!!
            if (!pm.isIgnoringBatteryOptimizations(context.packageName)) {
                troubleShootingInfo += "\nBattery Optimization is on\n"
            } else {
                troubleShootingInfo += "\n"
            }

            // These are ART runtime stat names. The printed value is whatever the runtime reports
            // for them.
            troubleShootingInfo += "GC histogram ${Debug.getRuntimeStat("art.gc.gc-count-rate-histogram")}\n" +
                "GC blocking histogram ${Debug.getRuntimeStat("art.gc.blocking-gc-count-rate-histogram")}\n"
            // registerReceiver with a null receiver registers nothing. It only returns the last
            // sticky broadcast for this action, or null when there is none, in which case no line
            // is added.
            val staminaIntent = context.registerReceiver(null, IntentFilter("com.sonymobile.SUPER_STAMINA" ))
            if (staminaIntent!=null) {
                val state = staminaIntent.getBooleanExtra("state", false)
                troubleShootingInfo += "STAMINA mode $state\n"
            }

            // Permissions
            troubleShootingInfo += "\nPermissions\n"
            try {
                // Granted permissions map to "" and minus("") removes them, so only denied or
                // revoked ones are listed. Only NameNotFoundException is caught here.
                troubleShootingInfo +=
                    context.packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.GET_PERMISSIONS
                    ).requestedPermissions.map { permission: String ->
                        permissionLine(context, permission)
                    }.minus("").joinToString("")
            } catch (e: PackageManager.NameNotFoundException) {
                troubleShootingInfo += "    Failed to read permissions"
            }

            // Device Info
            val osName = "Android"
            val osVersion = Build.VERSION.RELEASE
            val sdkVersionId = Build.VERSION.SDK_INT
            val bootloaderVersion = Build.BOOTLOADER
            val platformModel = Build.MODEL
            val platformDevice = Build.DEVICE
            val platformDisplay = Build.DISPLAY
            val platformId = Build.ID
            val buildType = Build.TYPE
            val platformUser = Build.USER
            val buildTags = Build.TAGS
            val buildFingerprint = Build.FINGERPRINT
            val platformProduct = Build.PRODUCT
            val platformManufacturer = Build.MANUFACTURER
            val platformBrand = Build.BRAND
            val processorCount = runtime.availableProcessors()
            // The same hash as clientIdInfo, repeated in the Device section.
            val clientId = PiiRedactor.instance.hash(errorReportParams.directoryNumber)
            val locale = Locale.getDefault()

            // Meeting Application Info
            val meetingAppLabel = StringBuffer()
            // The version strings come from resources and are added only when meetings are
            // enabled.
            if (clientConfig.isMeetingsEnabled()) {
                meetingAppLabel.append("Meeting Version: ")
                meetingAppLabel.append(context.getString(R.string.zm_display_version))
                    .append(" (").append(context.getString(R.string.zm_version_name))
                    .append(" )").append("\n")
            }

            val screenReaderLabel = "Screen Reader: ${if (get<DeviceState>().isScreenReaderActive) "Enabled" else "Disabled"}"

            // Call Info
            val sipCallIdLabel = StringBuffer()
            // The last SIP call id is read even when calling is not allowed, but it is printed,
            // hashed, only inside the calling block.
            val lastSipId = PreferenceStore2.getString("SipCallID", "", false)
            if(get<CosSettings>().isCallingAllowed())
            {
                sipCallIdLabel.append("\nCalls\n")
                sipCallIdLabel.append("\nLast SIP Call ID: ")
                when (lastSipId.isEmpty()) {
                    true -> sipCallIdLabel.append("No calls yet made")
                    false -> sipCallIdLabel.append(PiiRedactor.instance.hash(lastSipId))
                }
                sipCallIdLabel.append("\n")

                // Each stats category is added with its heading only when it holds entries,
                // printed through toReversedBuffer.
                val mosScores = StatsCategory.MOS_SCORES
                if (!mosScores.isEmpty) {
                    sipCallIdLabel.append("\nSuccessful:\n")
                    sipCallIdLabel.append(mosScores.toReversedBuffer())
                }
                val failedCalls = StatsCategory.FAILED_CALLS
                if (!failedCalls.isEmpty) {
                    sipCallIdLabel.append("\nFailed:\n")
                    sipCallIdLabel.append(failedCalls.toReversedBuffer())
                }
            }

            // IM Info
            val failedIMs = StatsCategory.FAILED_IMS
            val imInfo = StringBuffer()
            if (get<ChatPreferences>().isImEnabled()){
                val sentIMs = StatsCategory.SENT_IMS
                if (!sentIMs.isEmpty || !failedIMs.isEmpty) {
                    imInfo.append("\nChat messages\n")

                    // Sent IMs
                    if (!sentIMs.isEmpty) {
                        imInfo.append("\nSent:\n")
                        // Each line of the sent-message log that looks like it holds a link is
                        // processed. If the line has no "URL" marker, the whole line becomes
                        // "Message redacted". Otherwise it is cut before the last "Reason", then
                        // before the last "URL", then a trailing "... " is removed. For example,
                        // "hi ... URL x Reason y" becomes "hi ". A missing "Reason" leaves the
                        // first cut as a no-op. Failed messages below are added without this
                        // filtering.
                        val filtered = sentIMs.toReversedBuffer().split("\n").joinToString("\n") {
                            if (HttpUtil.hasMaybeLink(it)) {
                                if (it.hasDepersonalisedUrl()){
                                    "Message redacted"
                                }
                                else {
                                    it.substringBeforeLast("Reason")
                                        .substringBeforeLast("URL")
                                        .removeSuffix("... ")
                                }
                            } else it
                        }
                        imInfo.append(filtered)
                    }

                    // Failed IMs
                    if (!failedIMs.isEmpty) {
                        imInfo.append("\nFailed:\n")
                        imInfo.append(failedIMs.toReversedBuffer())
                    }
                }
            }

            //Network Configuration Info
            val clientNetworkConfiguration = StringBuffer()
            // Recent networks are printed whether or not calls or chat are enabled.
            val mNetworkInfo = StatsCategory.NETWORKS
            if (!mNetworkInfo.isEmpty) {
                clientNetworkConfiguration.append("\nRecent Networks\n\n")
                clientNetworkConfiguration.append(mNetworkInfo.toReversedBuffer())
            }

            // Memory
            val freeMemory = runtime.freeMemory().formatBytes()
            val totalMemory = runtime.totalMemory().formatBytes()
            val maxMemory = runtime.maxMemory().formatBytes()
            val lowMemoryWarning = if (memoryInfo.lowMemory) "Low Memory!" else ""
            val thresholdMemory = memoryInfo.threshold.formatBytes()
            val availableMemory = memoryInfo.availMem.formatBytes()
            val totalSystemMemory = memoryInfo.totalMem.formatBytes()

            // Storage
            val rootStorage = Environment.getRootDirectory().storageInfo()
            val externalStorage = with(Environment.getExternalStorageState()) {
                if (this == Environment.MEDIA_MOUNTED || this == Environment.MEDIA_MOUNTED_READ_ONLY) {
                    context.getExternalFilesDir(null)?.run { storageInfo() } ?: "Unavailable"
                } else {
                    "Unavailable - $this"
                }
            }
            // append returns the same builder, so info2 and info are one object. The sections
            // follow the order Application, Device, Calls, Chat messages, Recent Networks, Memory,
            // Storage.
            val info2 = info.append(
                with(StringBuilder()) {
                    append("\nApplication\n\n")
                    append(versionInfo)
                    append(serviceProviderErrorIdLabel)
                    append(cdapLabel)
                    append("\n$tlsLabel\n$clientIdInfo")
                    append("\n$directNumberLabel" + "Name: " + customer)
                    append("\nMailbox length: $mailboxLength\n")
                    append(crashIdInfo)
                    append(troubleShootingInfo)

                    append("\nDevice\n")
                    append("\nOS Name: $osName\nOS Version: $osVersion")
                    append(" / ")
                    append(sdkVersionId)
                    append(" / ")
                    append(bootloaderVersion)
                    append("\nModel: $platformModel\nDevice: $platformDevice")
                    append("\nBuild: $platformDisplay / $platformId")
                    append(" / $buildType / $platformUser")
                    append(" / $buildTags / $buildFingerprint")
                    append("\nProduct: $platformProduct\nManufacturer: $platformManufacturer")
                    append("\nBrand: $platformBrand")
                    append("\nProcessor Cores: $processorCount")
                    append("\nClient ID: $clientId")
                    append("\nLocale: $locale")
                    append("\n"); append(meetingAppLabel)
                    append(screenReaderLabel)
                    append(sipCallIdLabel) //Calls
                    append(imInfo) //Chat Messages
                    append(clientNetworkConfiguration) //Recent Networks
                    append("\nMemory\n")
                    append("\nFree Heap Memory: "); append(freeMemory)
                    append("\nTotal Heap Memory: $totalMemory\nMax Heap Memory: $maxMemory")
                    append("\n\n$lowMemoryWarning")
                    append("Threshold Memory: $thresholdMemory")
                    append("\nAvailable Memory: $availableMemory\nTotal Memory: $totalSystemMemory")
                    append("\n\nStorage\n")
                    append("\nRoot Directory: $rootStorage")
                    append("\nExternal Storage: $externalStorage")
                    append("\n")
                    append("")
                }
            )
            val infoStr = info2.toString()
            // info.txt carries only hashed forms of the login number, chat account and last SIP
            // call id.
            writeFile(context, "info.txt", infoStr)

            // For example, rating 4 gives "CallRating: 4 Stars\n", which is put in front of the
            // user's text in usermessage. A null rating adds nothing.
            val callRating = errorReportParams.callRating?.let { rating ->
                String.format("CallRating: %1\$d Stars\n", rating)
            }
            // Every value passes through xmlElement, which escapes & and < and turns a null value
            // into an empty element. The timestamp is in whole seconds, so 12345 ms gives "12".
            val xml = with(StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<accession>\n")) {
                append(xmlElement("timestamp", (timeStamp / 1000).toString()))
                append(xmlElement("customer", clientConfig.getCust()))
                append(xmlElement("platform", osName))
                append(xmlElement("manufacturer", platformManufacturer))
                append(xmlElement("device", "$platformModel ($platformDevice)"))
                append(xmlElement("osversion", osVersion))
                append(xmlElement("language", context.resources.configuration.locale.language))
                append(xmlElement("appversion", version))
                append(xmlElement("crashreport", (if (errorReportParams.isCrashReport) "yes" else "no")))
                append(xmlElement("sentonrestartaftercrash",(if (errorReportParams.isCrashReport) "yes" else "no")))
                append(xmlElement("reportid", reportId))
                append(xmlElement("clientid", errorReportParams.directoryNumber))
                append(xmlElement("branding", context.getString(R.string.BRAND_BRANDING_NAME)))
                append(xmlElement("packagename", packageName))
                append(xmlElement("username", ""))
                append(xmlElement("locale", context.resources.configuration.locale.toString()))
                append(xmlElement("uuid", uuid))
                append(xmlElement("ip", ""))
                append(xmlElement("mediacapture", "no"))
                append(xmlElement("usermessage", (callRating ?: "") + desc))
                append(xmlElement("exception", ""))
                append(xmlElement("git-sha", "0a576640"))
                append(xmlElement("git-branch", "V3.00.15maint"))
                append(xmlElement("build-number", "22934"))
                append(xmlElement("dev-build", "no"))
                append("")
                append("</accession>\n")
                toString()
            }
            // Written under the report file name; this is the XML that is attached beside the zip.
            writeFile(context, xmlFileName, xml)

            // Hash the sensitive values before writing info.xml
            var xmlRedacted = xml
            // For each sensitive key, only the first matching element is handled. The non-greedy
            // match stops at the first closing tag. Only the text between the tags is replaced by
            // its hash, for example <clientid>555</clientid> becomes <clientid>hash of
            // 555</clientid>. A value already containing "(hash)" is left as it is. A key with no
            // element in the text is skipped.
            SensitiveKeyLists.clientIdKeys.forEach { key ->
                val match = Regex("<$key>(.*?)<\\/$key>").find(xmlRedacted) ?: return@forEach
                val value = match.groupValues[1]
                if (!value.contains("(hash)")) {
                    xmlRedacted = xmlRedacted.replaceRange(match.groups[1]!!.range, PiiRedactor.instance.hash(match.groupValues[1]))
                }
            }
            writeFile(context, "info.xml", xmlRedacted)

            // Write out a list of all the files in the app's private folder
            try {
                // files.txt lands in the log dir, so zipLogs picks it up. An IOException leaves it
                // partial or missing, and the report goes on without it.
                FileOutputStream(File(logDir, "files.txt")).use { fileOsw ->
                    BufferedWriter(OutputStreamWriter(fileOsw)).use { logFile ->
                        logFile.append("This is a list of files in the app's private directory.\n")
                        val totalSize =
                            getSubTree(logFile, File(context.applicationInfo.dataDir), "")
                        logFile.append("Total size: $totalSize bytes.\n")
                    }
                }
            } catch (e: IOException) {
                // The file list is optional
            }

            // Runs before zipping, so the backups that get zipped are the rotated ones.
            cleanOldBackups(errorReportParams.context)
            // The returned file is used for the attachment URI, even when zipLogs hit an error and
            // the file is incomplete or was never created.
            val zipFile = zipLogs(errorReportParams.context, logDir, errorReportParams.password)

            // Now we need to create URIs for the attachments, one pointing to the new zip file
            // and one to the already generated xml report.
            val logUri = fileUriProvider.uriFor(zipFile)
            // The XML path is rebuilt from getLogDir and the same file name that collectReport
            // wrote with writeFile.
            val xmlUri = fileUriProvider.uriFor(File(getLogDir(errorReportParams.context), xmlFileName))
            val newAttachmentsList = arrayListOf(logUri, xmlUri)
            newAttachmentsList.forEach {
                logger.info("Attachment URI: $it")
            }

            // Populate the main error reporter object with the attachments
            attachments.clear()
            // Clearing first drops any earlier attachments. The list ends with exactly two URIs:
            // the zip first, then the XML.
            attachments.addAll(newAttachmentsList)
        }

        // Returns "" for a granted permission, which the caller filters out. Otherwise it returns
        // an indented line with the name cut after its first dot. For example,
        // "android.permission.CAMERA" gives "    Denied permission: permission.CAMERA". A name
        // with no dot is kept whole, because indexOf returns -1 and the cut starts at 0.
        private fun permissionLine(context: Context, permission: String): String {
            val status = checkOpPermission(context, permission)
            return if (status == PackageManager.PERMISSION_GRANTED) {
                ""
            } else {
                // -2 means the permission was denied by an app op
                val humanReadableStatus = if (status == -2) "    Revoked" else "    Denied"
                "$humanReadableStatus permission: ${permission.substring(permission.indexOf('.') + 1)}\n"
            }
        }

        // Prints free, available and total bytes of the filesystem holding this path, separated by
        // slashes. StatFs free bytes include blocks reserved from apps, while available bytes do
        // not.
        private fun File.storageInfo() = with (StatFs(absolutePath)) { "${freeBytes.formatBytes()}/${availableBytes.formatBytes()}/${totalBytes.formatBytes()}" }

        // Shared by the XML and zip names, so both files of one report differ only in their
        // extension.
        private fun reportFileName(fileExt: String): String {
            return "report-$reportPrefix-$uuid-$reportId.$fileExt"
        }

        /**
         * Attempts to find the most recent zoom log file, for usage as an attachment
         */
        private fun latestZoomLog(context: Context): File? {
            // The folder is a "logs" sibling of the app's external files dir. When storage is not
            // mounted, or that dir is null, a fixed /sdcard path built from the package name is
            // used instead.
            val logDir: String

            val externalStorageState = Environment.getExternalStorageState()
            logDir = if (externalStorageState != null && externalStorageState == Environment.MEDIA_MOUNTED) {
                val extFilesDir = context.getExternalFilesDir(null)
                if (extFilesDir != null) {
                    extFilesDir.parent + "/logs"
                } else "/sdcard/Android/data/" + context.packageName + "/logs"
            } else {
                "/sdcard/Android/data/" + context.packageName + "/logs"
            }

            // Now we can locate the zoom logs folder
            val zoomLogDir = File(logDir)
            var lastLog: File? = null
            // Only plain files are considered. A missing or unreadable folder makes listFiles
            // return null, and then no file is chosen.
            val logFiles = zoomLogDir.listFiles(FilenameFilter { dir, name -> File(dir, name).isFile })
            if (logFiles != null) {
                // The comparison is strict and starts from 0. A file whose lastModified is 0, for
                // example when it cannot be read, is never chosen, and of two files with equal
                // times the first one listed wins. last_log_file_id.txt is only logged and never
                // chosen.
                var newestTimestamp: Long = 0
                for (temp in logFiles) {
                    if ("last_log_file_id.txt" == temp.name) {
                        logger.info("last_log_file_id.txt says " + temp.readText())
                    } else if (temp.lastModified() > newestTimestamp) {
                        newestTimestamp = temp.lastModified()
                        lastLog = temp
                    }
                }
            }
            logger.info("Latest Zoom log file is " + lastLog?.path)

            return lastLog
        }

        /**
         * Returns the external cache dir, falling back to the internal one
         */
        fun getLogDir(context: Context): File {
            // externalCacheDir is null when shared storage is unavailable. The internal cache is
            // then used, and it is always expected to exist.
            var dir = context.externalCacheDir

            if (dir == null) {
                dir = context.cacheDir!!
                logger.warn("Using internal rather than external dir $dir")
            }

            return dir
        }

        /**
         * Removes excess backups of logs from directory
         */
        private fun cleanOldBackups(context: Context) {
            // Works on the app's private files dir, not the log dir. For each relative name, a
            // "name.1" file is deleted when the backup-named file already exists. If the
            // backup-named file is missing, "name.1" is renamed to take its place. Absolute names
            // are skipped.
            for (fileName in logFileNames) {
                val backupFile: File
                val keyFile: File
                if (fileName.startsWith("/")) {
                    // An absolute path uses the same file for both roles and has no backups to clean.
                    backupFile = File(fileName)
                    keyFile = File(fileName)
                    continue
                } else {
                    backupFile = context.getFileStreamPath("$fileName.1")
                    keyFile = context.getFileStreamPath(fileName.asBackupFileName())
                }

                if (keyFile.exists() && backupFile.exists()) {
                    // Delete the old backup
                    backupFile.delete()
                } else if (!keyFile.exists() && backupFile.exists()) {
                    backupFile.renameTo(context.getFileStreamPath(fileName.asBackupFileName()))
                }
            }
        }

        /*
         * Generates the XML elements for the xml report; escapes some symbols from the text
         */
        private fun xmlElement(tagName: String, text: String?): String {
            // & must be replaced before <, otherwise the "&" of a new "&lt;" would be escaped
            // again into "&amp;lt;". For example, "a<b&c" becomes "a&lt;b&amp;c". > and quotes are
            // left as they are, which element text allows.
            val xml = StringBuilder("<$tagName>")
            if (text == null) return xml.append("</$tagName>\n").toString()
            // Replace standalone & with '&amp;'
            var result: String = Pattern.compile("&").matcher(text).replaceAll("&amp;")
            // Replace standalone < with '&lt;'
            result = Pattern.compile("<").matcher(result).replaceAll("&lt;")
            return xml.append(result).append("</$tagName>\n").toString()
        }

        /**
         * Writes the given data to the named file in the log dir
         */
        private fun writeFile(context: Context, filename: String, data: String) {
            // Overwrites the file in the log dir as UTF-8. A failure is only logged, so
            // collectReport carries on and the zip simply lacks or keeps an old copy of that file.
            try {
                FileOutputStream(File(getLogDir(context), filename)).use { fileOsw ->
                    BufferedWriter(OutputStreamWriter(fileOsw, Charsets.UTF_8)).use { logFile -> logFile.append(data) }
                }
            } catch (e: Exception) {
                logger.error("Failed to write file $filename $e")
            }
        }

        /**
         * Adds a zip entry to the output stream
         */
        @Throws(IOException::class)
        private fun addZipEntry(
            context: Context,
            file: File,
            logFileName: String,
            zipOutputStream: ZipOutputStream,
            logpass: String?
        ) {
            // Entries are only encrypted when a password is given
            val encryptionMethod = if (logpass != null) {
                // ZIP_STANDARD is zip4j's classic zip encryption. It only works because zipLogs
                // passes the same password into the ZipOutputStream.
                EncryptionMethod.ZIP_STANDARD
            } else {
                EncryptionMethod.NONE
            }
            val zipEntry = ZipParameters()
            zipEntry.fileNameInZip = logFileName
            zipEntry.compressionMethod = CompressionMethod.DEFLATE
            zipEntry.compressionLevel = CompressionLevel.NORMAL
            zipEntry.isEncryptFiles = logpass != null
            zipEntry.encryptionMethod = encryptionMethod

            var inputImpl: InputStream? = null
            try {
                // Read from the file on disk if it exists, otherwise from the app's private files
                if (file.exists()) {
                    inputImpl = FileInputStream(file)
                } else {
                    inputImpl = context.openFileInput(logFileName)
                }
                // The entry is started only after the input opened. A missing file throws
                // FileNotFoundException before this point, so no empty entry is left in the zip.
                zipOutputStream.putNextEntry(zipEntry)
                // Copies in 10,000-byte chunks until read returns -1; byteCount makes sure only
                // the bytes actually read are written.
                val buffer = ByteArray(10000)
                var byteCount: Int
                while (inputImpl!!.read(buffer).also { byteCount = it } != -1) {
                    zipOutputStream.write(buffer, 0, byteCount)
                }
                zipOutputStream.closeEntry()
            } catch (e: FileNotFoundException) {
                // Optional log file
            } finally {
                // Closes whichever stream was opened, including after a skipped or failed entry.
                inputImpl?.close()
            }
        }

        /**
         * Collects all the log files and zips them for attaching
         */
        private fun zipLogs(context: Context, logDir: File, logpass: String?): File {
            // Also records the name in the companion. An existing zip with the same name in the
            // log dir is overwritten.
            zipFileName = reportFileName("zip")
            val zipLog = File(logDir, zipFileName!!)

            val zipOutputStream: ZipOutputStream
            try {
                // Set up zip output stream
                zipOutputStream = ZipOutputStream(
                    BufferedOutputStream(
                        FileOutputStream(
                            zipLog
                        )
                    ), logpass?.toCharArray()
                )
            } catch (e: IOException) {
                logger.errorWithThrowable("Exception zipping log files", e)
                // The path is returned even though nothing was written, so the caller still builds
                // a URI for it.
                return zipLog
            }
            try {
                zipOutputStream.use { zip ->
                    // A fully specified path is used as is, anything else is
                    // taken relative to the logDir.
                    for (logFileName in logFileNames) {
                        // Entry names are base names, so "/data/anr/traces.txt" is stored as
                        // "traces.txt". An IOException from any entry ends the loop, and the rest
                        // of the list is not added.
                        val entryFile = if (logFileName.startsWith("/")) File(logFileName) else File(logDir, logFileName)
                        addZipEntry(context, entryFile, entryFile.name, zip, logpass)
                    }

                    // We might have found some logs from the Zoom SDK, in which case we should add them, too:
                    val latestZoomLog = latestZoomLog(context)
                    if (latestZoomLog != null) {
                        val len = latestZoomLog.length()
                        // Kept in the zip under a "zoom/" prefix so it cannot clash with the fixed
                        // log names.
                        if (len <= ZOOM_LOG_MAX_BYTES) {
                            addZipEntry(
                                context,
                                latestZoomLog,
                                "zoom/" + latestZoomLog.name,
                                zip,
                                logpass
                            )
                        } else {
                            logger.warn("Reject " + latestZoomLog.absolutePath + " as too big: " + len + ", max is: " + ZOOM_LOG_MAX_BYTES)
                        }
                    } else {
                        logger.info("Failed to find any Zoom log files")
                    }

                    // Closing the stream at the end of use writes the zip's central directory; the
                    // flush before it only pushes buffered data.
                    zip.flush()
                }
            } catch (e: IOException) {
                logger.errorWithThrowable("Exception zipping log files", e)
            }

            return zipLog
        }

        // A PreferenceStore whose preferenceName is PREF_UNIQUE_ID.
        class UniqueIdKey : PreferenceStore() {
            override val preferenceName = "PREF_UNIQUE_ID"
        }
    }
}
/**
 * The backup partner of a log name comes from CryptoUtilsKt.buildFileKey. logFileNames, the thread
 * dump rotation and cleanOldBackups must all use this same mapping to find the same file.
 */
private fun String.asBackupFileName(): String = CryptoUtilsKt.buildFileKey(this)

/**
 * Writes one line per file under [dir] (its path below the starting folder and its size) and
 * returns the total size in bytes of the files found.
 */
private fun getSubTree(writer: Appendable, dir: File, prefix: String): Long {
    // Recurses into folders, building paths from the starting folder. For a folder with a.txt of
    // 10 bytes and sub/b.txt of 5, it writes "/a.txt 10" and "/sub/b.txt 5" and returns 15. An
    // unreadable folder lists as empty through orEmpty, and folders add only the sizes of their
    // files.
    var totalSize = 0L
    for (file in dir.listFiles().orEmpty()) {
        val path = "$prefix/${file.name}"
        if (file.isDirectory) {
            totalSize += getSubTree(writer, file, path)
        } else {
            writer.append("$path ${file.length()}\n")
            totalSize += file.length()
        }
    }
    return totalSize
}

/**
 * Patterns.WEB_URL also matches bare domains without a scheme, so a line with a plain name such as
 * example.com counts as holding a link.
 */
private object HttpUtil {
    /** Whether the text holds something that looks like a web address. */
    fun hasMaybeLink(text: String): Boolean = Patterns.WEB_URL.matcher(text).find()
}

/**
 * Whether the link of this line is in the message text itself, not behind the log's "URL" marker,
 * so that cutting the line at its markers would keep it: such a message is redacted whole.
 */
private fun String.hasDepersonalisedUrl(): Boolean = !contains("URL")
