/*
 * Creates a MeetingInterfaceSslPinningChecker from the instance held by the PrimaryBrandedHolder
 * and from the BrandingUtils, both resolved from the scope.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class MeetingInterfaceSslPinningCheckerProvider extends Lambda implements Function2 {
    public static final MeetingInterfaceSslPinningCheckerProvider INSTANCE = new MeetingInterfaceSslPinningCheckerProvider();

    public MeetingInterfaceSslPinningCheckerProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The holder is looked up under the PrimaryBrandedHolder type, cast to
        // BrandedInstanceHolder and unwrapped with getInstance(), so the checker receives the held
        // instance rather than the holder. BrandingUtils is resolved afterwards.
        return new MeetingInterfaceSslPinningChecker(((BrandedInstanceHolder) scope.get(Reflection.getOrCreateKotlinClass(BrandedInstanceHolder.PrimaryBrandedHolder.class), null, null)).getInstance(), (BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
