/*
 * Supplies a LegacyGroupContactsRepository whose only input is the Context returned by
 * resolveContext; the parameters holder is only null-checked.
 */
package max;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

/**
 * Builds a LegacyGroupContactsRepository from the resolved Context alone, unlike
 * GroupContactsRepositoryDefinition, which uses four DAOs.
 */
public final class LegacyGroupContactsRepositoryDefinition extends Lambda implements Function2 {
    /**
     * This is the shared instance; the lambda keeps no state between calls.
     */
    public static final LegacyGroupContactsRepositoryDefinition INSTANCE = new LegacyGroupContactsRepositoryDefinition();

    public LegacyGroupContactsRepositoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope2 = (Scope) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // No typed get is made, so this definition does not need any DAO to be registered in the
        // scope.
        return new LegacyGroupContactsRepository(MiscUtilsKt.resolveContext(scope2));
    }
}
