/*
 * Builds the PrimaryBrandedHolder nested in BrandedInstanceHolder from a BrandingUtils resolved
 * from the Koin scope; the parameters holder is only null-checked.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class PrimaryBrandedHolderDefinition extends Lambda implements Function2 {
    public static final PrimaryBrandedHolderDefinition INSTANCE = new PrimaryBrandedHolderDefinition();

    public PrimaryBrandedHolderDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // SecondaryBrandedHolderDefinition and RestartingBrandedHolderDefinition build sibling
        // holder types with the same unqualified BrandingUtils lookup, so all three receive
        // whatever BrandingUtils the scope returns.
        return new BrandedInstanceHolder.PrimaryBrandedHolder((BrandingUtils) scope2.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
