/*
 * Builds the SecondaryBrandedHolder nested in BrandedInstanceHolder from a BrandingUtils resolved
 * from the Koin scope; the parameters holder is only checked for null.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class SecondaryBrandedHolderDefinition extends Lambda implements Function2 {
    public static final SecondaryBrandedHolderDefinition INSTANCE = new SecondaryBrandedHolderDefinition();

    public SecondaryBrandedHolderDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The lookup uses no qualifier, so this holder gets the same unqualified BrandingUtils
        // definition as the primary holder; a missing definition makes get throw.
        return new BrandedInstanceHolder.SecondaryBrandedHolder((BrandingUtils) scope2.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
