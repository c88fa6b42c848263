/*
 * Supplies Koin with an OtpCodeRequester built from the instance held by the QuinaryBrandedHolder
 * in the scope plus the scope's BrandingUtils. Supplied parameters are ignored.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class OtpCodeRequesterFactoryDefinition extends Lambda<OtpCodeRequester> implements Function2<Scope, ParametersHolder, OtpCodeRequester> {
    /**
     * Single shared instance; the class has no fields.
     */
    public static final OtpCodeRequesterFactoryDefinition INSTANCE = new OtpCodeRequesterFactoryDefinition();

    public OtpCodeRequesterFactoryDefinition() {
        // Arity 2 for the Lambda base.
        super(2);
    }

    @Override
    public final OtpCodeRequester invoke(Scope scope, ParametersHolder parametersHolder) {
        // The "$this$factory" label is only the name reported in the NullPointerException when the
        // scope is null.
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Mask 7: all three optional arguments take their default values.
        return new OtpCodeRequester(((BrandedInstanceHolder) scope.get(Reflection.getOrCreateKotlinClass(BrandedInstanceHolder.QuinaryBrandedHolder.class), null, null)).getInstance(), (BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
