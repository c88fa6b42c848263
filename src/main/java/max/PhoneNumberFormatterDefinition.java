/*
 * Returns a new PhoneNumberFormatter whose two inputs come only from the scope.
 */
package max;

import kotlin.jvm.functions.Function2;

import com.cysadex.common.PhoneNumberFormatter;
import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

/**
 * Produces a PhoneNumberFormatter from BrandingUtils and CosSettings. ContactsMerger,
 * ForwardVoicemailNotificationManager and MlhgMembersViewModel resolve this type from the scope.
 */
public final class PhoneNumberFormatterDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance.
     */
    public static final PhoneNumberFormatterDefinition INSTANCE = new PhoneNumberFormatterDefinition();

    public PhoneNumberFormatterDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope scope = (Scope) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
        // BrandingUtils is resolved before CosSettings. A missing definition for either makes Koin
        // throw, and no formatter is built.
        return new PhoneNumberFormatter(
            (BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null),
            (CosSettings) scope.get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null)
        );
        }
}
