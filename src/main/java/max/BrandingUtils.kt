package max

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.WindowManager
import android.widget.ImageView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The app's branding and server settings. Names and flags come from the BRAND_* strings; the
 * server URLs and flags that the service provider's CDAP branding sets are read from the CDAP
 * repository, and a server URL it has not set falls back to the origin of the CDAP base URL.
 */
class BrandingUtils(@JvmField val context: Context, private val cdapRepository: PreferenceStore) {
    @JvmField
    val resources: Resources = context.resources

    /** Resources of the CP (account server) branding. */
    @JvmField
    val cpResources: Resources = context.resources

    @JvmField
    val ppsPins: List<String> = setting("PPS_PINS", "").split(',').filter { it.isNotBlank() }

    private fun setting(key: String, default: String) = cdapRepository.getString(key, default)

    private fun flag(key: String, default: Boolean) = cdapRepository.getBoolean(key, default)

    /** Where a server's URL is not set by the CDAP branding: "<origin of the CDAP URL>/<path>". */
    private fun serverUrl(key: String, path: String): String {
        val cdap = resources.getString(R.string.BRAND_CDAP_SERVICE_BASE_URL).toHttpUrlOrNull()
        val origin = cdap?.newBuilder()?.encodedPath("/")?.query(null)?.build()?.toString() ?: ""
        return setting(key, origin + path)
    }

    // Servers
    fun getCpUrl(): HttpUrl? = serverUrl("CP_URL", "").toHttpUrlOrNull()
    fun getDefaultUrl(): HttpUrl? = getCpUrl()
    fun isUseSsl(): Boolean = getCpUrl()?.isHttps ?: true
    val isSslEnabled: Boolean get() = isUseSsl()
    fun getCommPortalHost(): String? = getCpUrl()?.let { if (it.port == HttpUrl.defaultPort(it.scheme)) it.host else "${it.host}:${it.port}" }
    fun getHost(): String? = getCommPortalHost()
    fun getCommPortalCustomization(): String? = getCpUrl()?.encodedPath?.trim('/')
    fun getCust(): String? = getCommPortalCustomization()
    fun getPpsBaseUrl(): String = serverUrl("PPS_URL", "pps")
    fun getPpsServerUrl(): String = getPpsBaseUrl()
    fun getOtpBaseUrl(): String = serverUrl("OTP_URL", "otp")
    val baseUrl: String get() = getOtpBaseUrl()
    fun serverUrl(): String = getOtpBaseUrl()
    fun getMeetingBaseUrl(): String = serverUrl("MEETING_URL", "meeting")
    fun getSslPinningApiUrl(): String = getMeetingBaseUrl()
    val upgradeUrl: String? get() = setting("UPGRADE_URL", "").ifEmpty { null }
    val serviceStatusUrl: String? get() = setting("SERVICE_STATUS_URL", "").ifEmpty { null }
    fun getIntervalBetweenEmergencyLocationDownloads(): Long = setting("EMERGENCY_LOCATION_INTERVAL_MS", "86400000").toLong()

    // Names
    val name: String get() = setting("BRAND_NAME", resources.getString(R.string.BRAND_NAME))
    fun getProductName(): String = name
    fun getBrandName(): String = name
    val appName: String get() = name
    val brand: String get() = name
    val meetingName: String get() = name
    val providerName: String get() = setting("BRAND_NAME_LONG", resources.getString(R.string.BRAND_NAME_LONG))
    fun providerName(): String = providerName
    val serviceProviderName: String get() = providerName
    fun getCarrierName(): String = providerName
    fun getBusinessName(): String = providerName
    fun getWholesaleProviderName(): String = providerName
    val carrierDisplayName: String get() = providerName
    fun getHelpdeskNumber(): String = setting("HELPDESK_NUMBER", "")
    /** Extra text the error dialog offers under Details; null when the branding gives none. */
    fun getDetails(): String? = setting("ERROR_DETAILS", "").ifEmpty { null }
    fun getDialInNumberList(): List<String> = setting("MEETING_DIAL_IN_NUMBERS", "").split(',')
    /** The user's own line, the login's directory number (PpsStore.username, the own number of calls). */
    fun getDefaultIdentity(): String = org.koin.java.KoinJavaComponent.get<PpsStore>(PpsStore::class.java).username ?: ""
    fun getForegroundNotificationText(): String = resources.getString(R.string.BRAND_NAME_LONG)
    fun cpuBoundMessage(): String = resources.getString(R.string.call_quality_cpu_bound)
    fun carrierTermsIntent(): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(setting("TERMS_URL", resources.getString(R.string.BRAND_HELP_URL))))

    // Versions
    fun getVersionName(): String = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    fun getVersion(): String = getVersionName()
    fun getAppVersion(): String = getVersionName()
    fun getClientVersion(): String = getVersionName()
    val versionPrefix: String get() = getVersionName()

    // Features the branding turns on or off
    val isMeetingsBranded: Boolean get() = flag("MEETINGS", true)
    fun isMeetingsEnabled(): Boolean = isMeetingsBranded
    val isCallLogsBranded: Boolean get() = flag("CALL_LOGS", true)
    val isDialOutEnabled: Boolean get() = flag("MEETING_DIAL_OUT", true)
    fun hasDialOut(): Boolean = isDialOutEnabled
    fun isEmailLoginSupported(): Boolean = flag("EMAIL_LOGIN", false)
    fun usesPhoneNumberOrEmail(): Boolean = isEmailLoginSupported()
    fun isSecurityEmailEnabled(): Boolean = flag("SECURITY_EMAIL", false)
    fun isOptionalIndicationEnabled(): Boolean = flag("OPTIONAL_INDICATION", true)

    /** Remembers that the SIP registration got its settings from the provisioning server. */
    fun markPpsRegistered() = cdapRepository.putBoolean("PpsRegistered", true)

    /** A branded drawable by name, or null when the branding has none. */
    fun getBrandingImage(name: String): Drawable? =
        resources.getIdentifier(name, "drawable", context.packageName).takeIf { it != 0 }?.let { resources.getDrawable(it, context.theme) }

    fun setServiceProviderLogo(view: ImageView?, windowManager: WindowManager) { view?.setImageResource(R.mipmap.ic_launcher) }

    /** Called on each network change; the branding keeps no telephony display override, so there is nothing to update. */
    fun updateTelephonyDisplayInfoOverrideListener() {}
}
