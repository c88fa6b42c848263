/*
 * Builds an OtpCodeValidator from the object held by the QuinaryBrandedHolder registration and
 * from BrandingUtils, under a factory label.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class OtpCodeValidatorDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final OtpCodeValidatorDefinition INSTANCE = new OtpCodeValidatorDefinition();

    public OtpCodeValidatorDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            // As in BrandedConfigStoreDefinition, only the holder's getInstance() result is passed
            // on, not the holder itself.
            Intrinsics.checkNotNullParameter(it, "it");
            // Mask 7 leaves the remaining arguments at their defaults
            return new OtpCodeValidator(
                ((BrandedInstanceHolder) scope.get(Reflection.getOrCreateKotlinClass(BrandedInstanceHolder.QuinaryBrandedHolder.class), null, null)).getInstance(),
                (BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null)
            );
        }
}
