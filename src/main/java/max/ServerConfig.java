/*
 * Holds per-server TLS settings: an optional certificate pinning plus hostname and certificate
 * check flags. Each nested subclass reads a server address and a list of pin keys from branding
 * resources, and builds a Pinning only when both a host and at least one pin exist. It then hands
 * that Pinning to the base constructor with mask 6. Because of that mask, every subclass ends up
 * with both check flags set to true, and its toString gives a fixed short label for the server.
 */
package max;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.List;
import okhttp3.HttpUrl;
import kotlin.jvm.internal.Intrinsics;

public abstract class ServerConfig {
    /**
     * Null when the mask drops it, or when the subclass found no usable host or no pins.
     */
    public final Pinning pinning;
    public final boolean checkHostname;
    public final boolean checkCertificate;

    /** Bits of {@code mask}: 1 drops the pinning, 2 and 4 set the respective flag to true. */
    public ServerConfig(final Pinning pinning, final boolean checkHostname, final boolean checkCertificate, int mask) {
        Pinning pinning2;
        // With bit 1 set, the pinning is discarded whatever was passed.
        if ((mask & 1) != 0) {
            pinning2 = null;
        } else {
            pinning2 = pinning;
        }
        // Each flag becomes true when its mask bit is set and otherwise keeps the passed value;
        // with mask 6 (bits 2 and 4) both become true, and with mask 0 both keep their arguments.
        boolean certificateCheck = true;
        boolean hostnameCheck = (mask & 2) != 0 ? true : checkHostname;
        if ((mask & 4) == 0) {
            certificateCheck = checkCertificate;
        }
        this.pinning = pinning2;
        this.checkHostname = hostnameCheck;
        this.checkCertificate = certificateCheck;
    }

    /**
     * CDAP server settings; the host is read from a brand resource URL.
     */
    public static final class CdapConfig extends ServerConfig {
        public CdapConfig(final BrandingUtils brandingUtils) {
            // Passes false for both flags, but mask 6 overrides them to true.
            super(cdapPinning(brandingUtils), false, false, 6);
        }

        private static Pinning cdapPinning(final BrandingUtils brandingUtils) {
            Intrinsics.checkNotNullParameter(brandingUtils, "brandingUtils");
            String string = brandingUtils.resources.getString(R.string.BRAND_CDAP_SERVICE_BASE_URL);
            String host = null;
            // A missing resource string leaves host null, which leads to no pinning.
            if (string != null) {
                HttpUrl source;
                Intrinsics.checkNotNullParameter(string, "$this$toHttpUrlOrNull");
                try {
                    Intrinsics.checkNotNullParameter(string, "$this$toHttpUrl");
                    final HttpUrl.Builder builder = new HttpUrl.Builder();
                    // OkHttp parses the string as an absolute URL; a malformed one throws
                    // IllegalArgumentException, which is caught below and means no host.
                    builder.parse$okhttp((HttpUrl)null, string);
                    source = builder.build();
                }
                catch (IllegalArgumentException ex) {
                    source = null;
                }
                if (source != null) {
                    host = source.host();
                }
            }
            List<String> pins = BitmapUtils.parseList(brandingUtils.resources.getString(R.string.BRAND_SSL_PIN_CDAP_KEYS));
            Intrinsics.checkNotNullParameter(pins, "pins");
            // Pinning needs both a non-empty host and at least one pin; for example, a URL that
            // fails to parse or an empty pin list yields null.
            if (!(host == null || host.length() == 0) && !pins.isEmpty()) {
                return new Pinning(host, pins, false);
            }
            return null;
        }

        /**
         * Fixed label used when this config is printed.
         */
        @Override
        public String toString() {
            return "CDAP";
        }
    }

    /**
     * OTP server settings; the host comes from the OTP base URL.
     */
    public static final class OtpConfig extends ServerConfig {
        public OtpConfig(final BrandingUtils brandingUtils) {
            super(otpPinning(brandingUtils), false, false, 6);
        }

        private static Pinning otpPinning(final BrandingUtils brandingUtils) {
            Intrinsics.checkNotNullParameter(brandingUtils, "brandingUtils");
            final String otpBaseUrl = brandingUtils.getOtpBaseUrl();
            // Unlike CDAP, the OTP URL is not null-checked first, so a null from getOtpBaseUrl
            // fails this check.
            Intrinsics.checkNotNullParameter(otpBaseUrl, "$this$toHttpUrlOrNull");
            HttpUrl source;
            try {
                Intrinsics.checkNotNullParameter(otpBaseUrl, "$this$toHttpUrl");
                final HttpUrl.Builder builder = new HttpUrl.Builder();
                builder.parse$okhttp((HttpUrl)null, otpBaseUrl);
                source = builder.build();
            }
            catch (IllegalArgumentException ex) {
                source = null;
            }
            String host;
            if (source == null) {
                host = null;
            }
            else {
                host = source.host();
            }
            final List<String> pins = BitmapUtils.parseList(brandingUtils.resources.getString(R.string.BRAND_SSL_PIN_OTP_KEYS));
            Intrinsics.checkNotNullParameter(pins, "pins");
            if (!(host == null || host.length() == 0) && !pins.isEmpty()) {
                return new Pinning(host, pins, false);
            }
            return null;
        }

        @Override
        public String toString() {
            return "OTP";
        }
    }

    /**
     * CP server settings; the host comes from an HttpUrl already supplied by the branding
     * utilities.
     */
    public static final class CpConfig extends ServerConfig {
        public CpConfig(final BrandingUtils brandingUtils) {
            super(cpPinning(brandingUtils), false, false, 6);
        }

        private static Pinning cpPinning(final BrandingUtils brandingUtils) {
            Intrinsics.checkNotNullParameter(brandingUtils, "brandingUtils");
            // The CP URL comes already parsed, so only a null URL leaves the host empty here.
            final HttpUrl cpUrl = brandingUtils.getCpUrl();
            String host;
            if (cpUrl == null) {
                host = null;
            }
            else {
                host = cpUrl.host();
            }
            // The pins come from cpResources, a different resource set from the other configs.
            final List<String> pins = BitmapUtils.parseList(brandingUtils.cpResources.getString(R.string.BRAND_SSL_PIN_CP_KEYS));
            Intrinsics.checkNotNullParameter(pins, "pins");
            if (!(host == null || host.length() == 0) && !pins.isEmpty()) {
                // CP and PPS pass true as the third Pinning argument; the other configs pass
                // false.
                return new Pinning(host, pins, true);
            }
            return null;
        }

        @Override
        public String toString() {
            return "CP";
        }
    }

    /**
     * PPS server settings; the host comes from the PPS base URL and the pins from a list field.
     */
    public static final class PpsConfig extends ServerConfig {
        public PpsConfig(final BrandingUtils brandingUtils) {
            super(ppsPinning(brandingUtils), false, false, 6);
        }

        private static Pinning ppsPinning(final BrandingUtils appConfig) {
            final String ppsBaseUrl = appConfig.getPpsBaseUrl();
            Intrinsics.checkNotNullParameter(ppsBaseUrl, "$this$toHttpUrlOrNull");
            HttpUrl source;
            try {
                final HttpUrl.Builder builder = new HttpUrl.Builder();
                builder.parse$okhttp((HttpUrl)null, ppsBaseUrl);
                source = builder.build();
            }
            catch (IllegalArgumentException ex) {
                source = null;
            }
            String host;
            if (source == null) {
                host = null;
            }
            else {
                host = source.host();
            }
            // The PPS pins come ready-made from a field rather than being parsed from a resource
            // string.
            final List<String> ppsPins = appConfig.ppsPins;
            Intrinsics.checkNotNullParameter(ppsPins, "pins");
            if (!(host == null || host.length() == 0) && !ppsPins.isEmpty()) {
                return new Pinning(host, ppsPins, true);
            }
            return null;
        }

        @Override
        public String toString() {
            return "PPS";
        }
    }

    /**
     * Meeting server settings, pinned by the base URL string.
     */
    public static final class MeetingConfig extends ServerConfig {
        public MeetingConfig(final BrandingUtils brandingUtils) {
            super(meetingPinning(brandingUtils), false, false, 6);
        }

        private static Pinning meetingPinning(final BrandingUtils brandingUtils) {
            Intrinsics.checkNotNullParameter(brandingUtils, "brandingUtils");
            final String meetingBaseUrl = brandingUtils.getMeetingBaseUrl();
            final List<String> pins = BitmapUtils.parseList(brandingUtils.resources.getString(R.string.BRAND_SSL_PIN_AMEET_KEYS));
            Intrinsics.checkNotNullParameter(pins, "pins");
            // The meeting config pins the whole base URL string, not a parsed host; an empty
            // string yields no pinning.
            if (!(meetingBaseUrl.length() == 0) && !pins.isEmpty()) {
                return new Pinning(meetingBaseUrl, pins, false);
            }
            return null;
        }

        @Override
        public String toString() {
            return "MEETING";
        }
    }

    /**
     * Analytics server settings; the host comes from the in-house analytics URL resource.
     */
    public static final class AnalyticsConfig extends ServerConfig {
        public AnalyticsConfig(final BrandingUtils brandingUtils) {
            super(analyticsPinning(brandingUtils), false, false, 6);
        }

        private static Pinning analyticsPinning(final BrandingUtils appConfig) {
            Intrinsics.checkNotNullParameter(appConfig, "brandingUtils");
            final String string = appConfig.resources.getString(R.string.BRAND_IN_HOUSE_ANALYTICS_URL);
            // Throws if the analytics URL resource is null, instead of falling back to no pinning.
            Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.st\u2026D_IN_HOUSE_ANALYTICS_URL)");
            HttpUrl source;
            try {
                final HttpUrl.Builder builder = new HttpUrl.Builder();
                builder.parse$okhttp((HttpUrl)null, string);
                source = builder.build();
            }
            catch (IllegalArgumentException ex) {
                source = null;
            }
            String host;
            if (source == null) {
                host = null;
            }
            else {
                host = source.host();
            }
            final List<String> pins = BitmapUtils.parseList(appConfig.resources.getString(R.string.BRAND_SSL_PIN_ANALYTICS_KEYS));
            if (!(host == null || host.length() == 0) && !pins.isEmpty()) {
                return new Pinning(host, pins, false);
            }
            return null;
        }

        @Override
        public String toString() {
            return "ANALYTICS";
        }
    }
}
