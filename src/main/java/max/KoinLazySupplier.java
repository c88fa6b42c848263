package max;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;

public final class KoinLazySupplier extends ArityLambda implements Function0 {
    public final KoinHolder $this_inject;

    public KoinLazySupplier(KoinHolder koinHolder, InjectQualifier qualifier, Function0 parameters) {
        super(0);
        this.$this_inject = koinHolder;
    }

    @Override
    public final Object invoke() {
        KoinHolder koinHolder = this.$this_inject;
        // A scoped holder resolves from its own scope; any other holder resolves from the Koin
        // root scope.
        return (koinHolder instanceof ScopedKoinHolder ? ((ScopedKoinHolder) koinHolder).getScope() : koinHolder.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(ContactDisplayUtils.class), null, null);
    }
}
