/*
 * Builds BrandingUtils from the Context returned by resolveContext and a CdapRepository resolved
 * from the Koin scope; the ParametersHolder is not used beyond its null check.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class BrandingUtilsDefinition extends Lambda implements Function2 {
    public static final BrandingUtilsDefinition INSTANCE = new BrandingUtilsDefinition();

    public BrandingUtilsDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Java evaluates arguments left to right, so the Context is obtained before the repository
        // lookup; a missing CdapRepository definition makes get throw.
        return new BrandingUtils(MiscUtilsKt.resolveContext(scope2), (CdapRepository) scope2.get(Reflection.getOrCreateKotlinClass(CdapRepository.class), null, null));
    }
}
