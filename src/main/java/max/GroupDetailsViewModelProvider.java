/*
 * Produces a GroupDetailsViewModel whose sole dependency, BrandingUtils, is fetched by type from
 * the receiving scope; supplied parameters are ignored.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class GroupDetailsViewModelProvider extends Lambda implements Function2 {
    public static final GroupDetailsViewModelProvider INSTANCE = new GroupDetailsViewModelProvider();

    public GroupDetailsViewModelProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object arg) {
        Scope scope = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) arg;
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // A new view model is constructed on every call. The only failure points are the null
        // checks above and this BrandingUtils lookup.
        return new GroupDetailsViewModel((BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
    }
}
