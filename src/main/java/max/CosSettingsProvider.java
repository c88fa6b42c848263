package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Resolves CosRepository from the component's own scope when it is a ScopeOwner, otherwise through
 * its Koin instance.
 */
public final class CosSettingsProvider extends Lambda implements Function0 {
    public final KoinComponent koinComponent;

    @Override
    public final Object invoke() {
        KoinComponent component = koinComponent;
        return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(CosRepository.class), null, null);
    }

    /**
     * qualifier and parameters are accepted but not used.
     */
    public CosSettingsProvider(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.koinComponent = koinComponent;
    }

    /**
     * Koin single definition: returns a new CosSettings with no constructor dependencies on each
     * call.
     */
    public static final class Single extends Lambda implements Function2 {
        public static final Single INSTANCE = new Single();

        public Single() {
            super(2);
        }

        @Override
        public Object invoke(Object receiver, Object arg) {
            Intrinsics.checkNotNullParameter((Scope) receiver, "$this$single");
            Intrinsics.checkNotNullParameter((ParametersHolder) arg, "it");
            return new CosSettings();
        }
    }
}
