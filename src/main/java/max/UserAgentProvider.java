/*
 * Supplies the device's Android ID and a user-agent string for the app. The ID is read once at
 * construction. The user agent is built through a Kotlin lazy on the first getUserAgent call and
 * reused afterwards. Building it fetches BrandingUtils from Koin for the branded strings and app
 * version.
 */
package max;

import android.os.Build;
import android.provider.Settings;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.App;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import kotlin.jvm.functions.Function0;

public final class UserAgentProvider implements KoinComponent {

    public final String androidId;

    public final Lazy userAgentLazy;

    public UserAgentProvider() {
        App app = App.instance;
        String key = "android_id";
        final String string = Settings.Secure.getString(App.getContext().getContentResolver(), key);
        // A null Android ID fails this check, so construction throws rather than storing null.
        Intrinsics.checkNotNullExpressionValue(string, "{\n        Secure.getStri\u2026 Secure.ANDROID_ID)\n    }");
        final class UserAgentFunction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                // The class is final and does not implement KoinScopeComponent, so the lookup
                // always goes to the Koin root scope, where BrandingUtils must be registered or
                // get throws.
                BrandingUtils appConfig = (BrandingUtils) ((Object) UserAgentProvider.this instanceof KoinScopeComponent
                        ? ((KoinScopeComponent) (Object) UserAgentProvider.this).getScope()
                        : UserAgentProvider.this.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
                String string = appConfig.resources.getString(R.string.BRAND_APPLICATION_ID);
                Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.BRAND_APPLICATION_ID)");
                String appVersion = appConfig.getAppVersion();
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                String release = Build.VERSION.RELEASE;
                String string2 = appConfig.resources.getString(R.string.BRAND_USER_AGENT);
                Intrinsics.checkNotNullExpressionValue(string2, "resources.getString(R.string.BRAND_USER_AGENT)");
                // The result is AM_ followed by app id, version, manufacturer, model, release and
                // brand agent joined by slashes. For app id x, version 2.1, manufacturer M, model
                // P, release 12 and brand agent B, it reads AM_x/2.1/M/P/12/B.
                StringBuilder sb = new StringBuilder();
                sb.append("AM_");
                sb.append(string);
                sb.append("/");
                sb.append(appVersion);
                sb.append("/");
                sb.append(manufacturer).append("/").append(model).append("/");
                sb.append(release);
                sb.append("/");
                sb.append(string2);
                return sb.toString();
            }

            UserAgentFunction() {
                super(0);
            }
        }

        this.androidId = string;
        // Kotlin's lazy defaults to synchronized initialisation, so concurrent first calls build
        // the string only once.
        this.userAgentLazy = LazyKt.lazy(new UserAgentFunction());
    }

    public final String getUserAgent() {
        return (String) this.userAgentLazy.getValue();
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
