/*
 * Click listener for the provider list of ServiceProviderSelectionActivity. On a click it takes
 * the clicked item's text as a key and logs the choice. It then stores that provider's id and a
 * false boolean in the activity's CdapRepository, enables search and shows dialog 20. Finally it
 * launches SelectProviderCoroutine in the activity's lifecycle scope and sends an analytics event
 * carrying the key.
 */
package max;

import android.view.View;
import android.widget.AdapterView;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ServiceProviderSelectListener implements AdapterView.OnItemClickListener {
    public final ServiceProviderSelectionActivity owner;

    public ServiceProviderSelectListener(ServiceProviderSelectionActivity serviceProviderSelectionActivity) {
        this.owner = serviceProviderSelectionActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int i, long j) {
        final ServiceProviderSelectionActivity this$0 = this.owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The item's toString is the key into serviceProviderDetailsMap, so list entries must
        // match the map's keys. An unknown key fails the checkNotNull below with
        // NullPointerException.
        String serviceProviderKey = parent.getItemAtPosition(i).toString();
        ServiceProviderSelectionActivity.log.logUserAction("Selected service provider '" + serviceProviderKey + '\'');
        CdapRepository cdapRepository = this$0.getCdapRepository();
        ServiceProviderDetails serviceProviderDetails = this$0.serviceProviderDetailsMap.get(serviceProviderKey);
        Intrinsics.checkNotNull(serviceProviderDetails);
        cdapRepository.putString("com.cysadex.cp.New_Horizon_Communications_1216.ServiceProviderID", serviceProviderDetails.id, false);
        this$0.getCdapRepository().putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.BrandingRevision", false);
        // Static flag set on the activity class, so every instance sees it.
        ServiceProviderSelectionActivity.listRequested = true;
        this$0.setSearchEnabled(true);
        this$0.showDialog(20);
        // Launched with no extra context and default start, so the coroutine is scheduled at once
        // under the lifecycle scope's own context.
        BuildersKt.launch(AppUtilsKt.getLifecycleScope(this$0), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SelectProviderCoroutine(this$0, null));

        // The tracker comes from Koin. It uses the activity's own scope if the activity is a
        // KoinScopeComponent, and otherwise the root scope of the global Koin instance.
        AnalyticsTracker analyticsAgent = (AnalyticsTracker) ((Object) this$0 instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this$0).getScope() : KoinComponent.DefaultImpls.getKoin(this$0).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
        AnalyticsTracker.trackEventWithData(analyticsAgent, "CDAP selected provider", "Provider", serviceProviderKey, false, 8);
    }
}
