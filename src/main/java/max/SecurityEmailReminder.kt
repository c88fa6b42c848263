package max

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The reminder to set a security email address, on when the branding supports security emails. */
object SecurityEmailReminder : KoinComponent {
    @JvmStatic
    fun isEnabled(): Boolean = get<BrandingUtils>().isSecurityEmailEnabled()
}
