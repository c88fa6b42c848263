/*
 * Builds the request URL for a CDAP service call whose path a subclass supplies through
 * getCdapPath. buildUrl takes either a fixed test server, when a stored developer flag is set, or
 * the branded base-URL string resource, and forces a trailing slash. It then appends the path and
 * a query with fixed version and app values, the device androidId from a Koin-resolved
 * UserAgentProvider, and the stored service provider ID when one exists. The string is also parsed
 * with OkHttp for the PII redactor, but it is returned unparsed.
 */
package max;

import android.content.Context;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.Objects;
import okhttp3.HttpUrl;
import org.koin.core.scope.Scope;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class CdapUrlBuilder {
    public static final AppLog2 log = new AppLog2(CdapUrlBuilder.class);
    public final Context context;
    public final Broadcaster brandingStore;
    public final HttpClient preferences;
    public final CdapRepository settings;

    /**
     * Path segment placed after the base URL's trailing slash; the values "branding" and "poll"
     * also cause a warning when no service provider ID is stored.
     */
    public abstract String getCdapPath();

    public CdapUrlBuilder(Context context, HttpClient preferences, Broadcaster brandingStore, CdapRepository cdapRepository) {
        this.context = context;
        this.preferences = preferences;
        this.brandingStore = brandingStore;
        this.settings = cdapRepository;
    }

    public final String buildUrl() {
        HttpUrl httpUrl;
        CdapComponent cdapComponent = new CdapComponent(this.context, this.settings);
        String cdapPath = getCdapPath();
        Intrinsics.checkParameterIsNotNull(cdapPath, "cdapPath");
        // Koin lookups use the component's own scope if it is a scope owner and the root scope
        // otherwise; the same choice is reused for the UserAgentProvider lookup below.
        boolean isScopeOwner = (Object) cdapComponent instanceof KoinScopeComponent;
        Scope scope = isScopeOwner ? ((KoinScopeComponent) (Object) cdapComponent).getScope() : cdapComponent.getKoin().getScopeRegistry().getRootScope();
        kotlin.reflect.KClass keyType = Reflection.getOrCreateKotlinClass(BrandingUtils.class);
        // Resolved only so that a null BrandingUtils fails here with a NullPointerException; the
        // instance itself is not used afterwards.
        Objects.requireNonNull((BrandingUtils) scope.get(keyType, null, null));
        String baseUrl;
        if (cdapComponent.cdapRepository.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.UseDevCdap", false, false)) {
            CdapComponent.log.debug("Override branding to use dev CDAP server");
            baseUrl = "https://cdap-test.example";
        } else {
            baseUrl = cdapComponent.context.getString(R.string.BRAND_CDAP_SERVICE_BASE_URL);
            Intrinsics.checkExpressionValueIsNotNull(baseUrl, "context.getString(R.stri\u2026ND_CDAP_SERVICE_BASE_URL)");
        }
        // Without this, a base such as ".../cdap" plus the path "poll" would join into "cdappoll".
        if (!baseUrl.endsWith("/")) {
            Objects.requireNonNull(CdapComponent.log);
            baseUrl = baseUrl + "/";
        }
        Scope scope2 = isScopeOwner ? ((KoinScopeComponent) (Object) cdapComponent).getScope() : cdapComponent.getKoin().getScopeRegistry().getRootScope();
        // Example: path "poll" and androidId "abc" give base +
        // "poll?version=1&app=accandroid&passkey=...&cid=abc", and a stored provider ID "42" then
        // adds "&id=42".
        String url = baseUrl + cdapPath + "?version=1&app=accandroid&passkey=YOUR_PASSKEY&cid="
                + ((UserAgentProvider) scope2.get(Reflection.getOrCreateKotlinClass(UserAgentProvider.class), null, null)).androidId;
        String serviceProviderId = cdapComponent.cdapRepository.getStringOrNull("com.cysadex.cp.New_Horizon_Communications_1216.ServiceProviderID", false);
        if (serviceProviderId != null) {
            Objects.requireNonNull(CdapComponent.log);
            url = url + "&id=" + serviceProviderId;
        } else {
            if (Intrinsics.areEqual(cdapPath, "branding") || Intrinsics.areEqual(cdapPath, "poll")) {
                CdapComponent.log.warn("Unexpected missing CDAP branding ID");
            }
        }
        AppLog2 appLog2 = CdapComponent.log;
        PiiRedactor piiRedactor = PiiRedactor.instance;
        Intrinsics.checkParameterIsNotNull(url, "$this$toHttpUrlOrNull");
        // A malformed URL makes OkHttp throw IllegalArgumentException, which is caught so the
        // redactor receives null instead of the call failing; the string is returned either way.
        try {
            Intrinsics.checkParameterIsNotNull(url, "$this$toHttpUrl");
            HttpUrl.Builder builder = new HttpUrl.Builder();
            builder.parse$okhttp(null, url);
            httpUrl = builder.build();
        } catch (IllegalArgumentException unused) {
            httpUrl = null;
        }
        piiRedactor.redactUrl(httpUrl);
        Objects.requireNonNull(appLog2);
        return url;
    }
}
