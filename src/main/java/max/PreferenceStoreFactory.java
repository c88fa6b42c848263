/*
 * Koin definition lambda that builds a PreferenceStoreImpl around the Broadcaster resolved,
 * without a qualifier, from the scope it runs in.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

// Koin single definition for PreferenceStoreImpl, which depends on the Broadcaster.
public final class PreferenceStoreFactory extends Lambda implements Function2 {
    public static final PreferenceStoreFactory INSTANCE = new PreferenceStoreFactory();

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope single = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        // The parameters holder is only null-checked.
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // If no Broadcaster definition exists, Koin throws here and no store is created.
        return new PreferenceStoreImpl((Broadcaster) single.get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null));
    }

    public PreferenceStoreFactory() {
        super(2);
    }
}
