/*
 * Builds and caches one BrandedHttpClient per holder, and each nested subclass only picks which
 * ServerConfig variant, built from BrandingUtils, it uses. The HttpClientFactory comes from Koin
 * with that config as its parameter, and getInstance wraps the factory's client together with the
 * same config. The arguments of the first call decide how the cached client is built, and later
 * calls return it and ignore their arguments. The restarting variant instead shuts down the cached
 * client and builds a new one on every call.
 */
package max

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

abstract class BrandedInstanceHolder(private val branding: ServerConfig) : KoinComponent {

  /**
   * Injected lazily with synchronized access and resolved on the first getInstance call.
   */
  private val httpFactory: HttpClientFactory by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(branding) }
  /**
   * Protected so that subclasses can drop the cached client; it stays null until the first build.
   */
  @JvmField protected var instance: BrandedHttpClient? = null

  /**
   * Synchronized so that concurrent first calls build only one client; certificate checking
   * defaults to the branding's setting.
   */
  @Synchronized @JvmOverloads open fun getInstance(checkCertificates: Boolean = branding.checkCertificate,
                       connectTimeout: Long? = null,
                       readTimeout: Long? = null
  ): BrandedHttpClient {

      if (instance == null) {
          val apacheInstance = httpFactory.buildHttpClient(checkCertificates, connectTimeout, readTimeout)
          instance = BrandedHttpClient(apacheInstance, branding)
      }
      return instance!!
  }

  class PrimaryBrandedHolder(brandingUtils: BrandingUtils) : BrandedInstanceHolder(ServerConfig.MeetingConfig(brandingUtils))

  abstract class SwitchableBrandedHolder(brandingUtils: BrandingUtils) : BrandedInstanceHolder(ServerConfig.CpConfig(brandingUtils)) {
    class FixedBrandedHolder(brandingUtils: BrandingUtils) : SwitchableBrandedHolder(brandingUtils)
    class ChangeableBrandedHolder(brandingUtils: BrandingUtils) : SwitchableBrandedHolder(brandingUtils)
    class ReplaceableBrandedHolder(brandingUtils: BrandingUtils) : SwitchableBrandedHolder(brandingUtils)
    class AlternateBrandedHolder(brandingUtils: BrandingUtils) : SwitchableBrandedHolder(brandingUtils)
    class RestartingBrandedHolder(brandingUtils: BrandingUtils) : SwitchableBrandedHolder(brandingUtils) {
      // Shuts down any existing instance so that a fresh one is built on every request.
      override fun getInstance(checkCertificates: Boolean,
                               connectTimeout: Long?,
                               readTimeout: Long?): BrandedHttpClient {
        instance?.let {
          LOG.info("Shutdown old instance")
          it.shutdown()
          instance = null
        }
        // The instance is null at this point, so super builds a new client with these arguments.
        return super.getInstance(checkCertificates, connectTimeout, readTimeout)
      }
    }
  }

  class SecondaryBrandedHolder(brandingUtils: BrandingUtils) : BrandedInstanceHolder(ServerConfig.CdapConfig(brandingUtils))
  class TertiaryBrandedHolder(brandingUtils: BrandingUtils) : BrandedInstanceHolder(ServerConfig.PpsConfig(brandingUtils))
  class QuaternaryBrandedHolder(brandingUtils: BrandingUtils) : BrandedInstanceHolder(ServerConfig.AnalyticsConfig(brandingUtils))
  class QuinaryBrandedHolder(brandingUtils: BrandingUtils) : BrandedInstanceHolder(ServerConfig.OtpConfig(brandingUtils))

  companion object {
    private val LOG = AppLog2(BrandedInstanceHolder::class.java)
  }
}
