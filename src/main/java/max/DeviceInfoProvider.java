/*
 * Appends device and application identification pairs to a caller-supplied, mutable list of
 * request parameters and returns that same list. It resolves BrandingUtils and UserAgentProvider
 * through Koin, so both must be registered before the first call. The six pairs go after any
 * existing entries, so calling it twice on one list adds duplicates.
 */
package max;

import android.os.Build;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.List;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlin.Pair;

public final class DeviceInfoProvider implements KoinComponent {
    public static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    public final List<Pair<String, String>> addCommonParams(List<Pair<String, String>> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        // DeviceInfoProvider does not implement KoinScopeComponent, so this is false and both
        // lookups below use Koin's root scope.
        boolean z = (Object) this instanceof KoinScopeComponent;
        BrandingUtils appConfig = (BrandingUtils) (z ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null);
        String str = ((UserAgentProvider) (z ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(UserAgentProvider.class), null, null)).androidId;
        list.add(new Pair("computerID", str));
        list.add(new Pair("platform", "Accession"));
        list.add(new Pair("device", "Android"));
        list.add(new Pair("deviceOS", Build.VERSION.RELEASE));
        list.add(new Pair("ApplicationVersion", appConfig.getVersionName()));
        list.add(new Pair("ApplicationID", appConfig.resources.getString(R.string.BRAND_APPLICATION_ID)));
        return list;
    }

    @Override // max.KoinComponent
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
