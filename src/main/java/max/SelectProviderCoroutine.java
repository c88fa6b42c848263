package max;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.CoroutineScope;
import org.koin.core.parameter.ParametersHolderKt;

/**
 * The work after a service provider is picked: its branding is fetched from the CDAP server and
 * stored, and the outcome broadcast to the selection screen (SpService.fetchProviderDetails).
 */
public final class SelectProviderCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ServiceProviderSelectionActivity activity;

    public SelectProviderCoroutine(ServiceProviderSelectionActivity activity, Continuation<?> completion) {
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        SpService service = (SpService) activity.getKoin().get(Reflection.getOrCreateKotlinClass(SpService.class), null,
                () -> ParametersHolderKt.parametersOf(activity));
        return service.fetchProviderDetails(continuation);
    }
}
