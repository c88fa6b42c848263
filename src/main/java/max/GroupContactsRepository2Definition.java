package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

/**
 * Builds a GroupContactsRepository2 from the resolved Context alone, unlike
 * GroupContactsRepositoryDefinition, which uses four DAOs.
 */
public final class GroupContactsRepository2Definition extends Lambda implements Function2 {
    public static final GroupContactsRepository2Definition INSTANCE = new GroupContactsRepository2Definition();

    public GroupContactsRepository2Definition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new GroupContactsRepository2(MiscUtilsKt.resolveContext(scope2));
    }
}
