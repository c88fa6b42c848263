/*
 * Zero-argument function that builds a relative request path for the request's action, addressed
 * to a SIP identity formed from the stored mobile number and the PPS domain.
 */
package max;

import com.cysadex.pjsip.PPSData;

import java.util.Objects;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinScopeComponent;

public final class SentinelUriProvider extends Lambda implements Function0 {

    public final CorrelatedRequest request;

    public SentinelUriProvider(CorrelatedRequest correlatedRequest) {
        super(0);
        this.request = correlatedRequest;
    }

    @Override
    public Object invoke() {
        CorrelatedRequest correlatedRequest = this.request;
        Objects.requireNonNull(correlatedRequest);
        // A missing preference gives an empty number, which still yields a path with nothing
        // before the @.
        String mobileNumber = PreferenceStore2.INSTANCE.getString("mobilenumber", "", true);
        // The PpsStore comes from the request's own Koin scope when it is a KoinScopeComponent,
        // otherwise from the root scope; checkNotNull throws when no PPS data can be loaded.
        PPSData pPSData = ((PpsStore) ((Object) correlatedRequest instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) correlatedRequest).getScope() : correlatedRequest.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null)).getOrLoadPpsData();
        Intrinsics.checkNotNull(pPSData);
        // Mobile number M, domain D and action A give sentinel-sip/v1/users/sip:M@D/A.
        return Intrinsics.stringPlus(("sentinel-sip/v1/users/sip:" + (mobileNumber + "@" + pPSData.getDomain()) + "/"), correlatedRequest.getAction());
    }
}
