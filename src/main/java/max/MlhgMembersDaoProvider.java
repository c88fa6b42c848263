package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.component.KoinComponent;

/**
 * Resolves MlhgMembersDao from the component's own scope when it is a ScopeOwner, otherwise from
 * the root scope. The qualifier and parameters are ignored.
 */
public final class MlhgMembersDaoProvider extends Lambda implements Function0 {
    public final KoinComponent $this_inject;

    public MlhgMembersDaoProvider(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.$this_inject = component;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = this.$this_inject;
        if (component instanceof KoinScopeComponent) {
            return ((KoinScopeComponent) component).getScope().get(Reflection.getOrCreateKotlinClass(MlhgMembersDao.class), null, null);
        }
        return component.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(MlhgMembersDao.class), null, null);
    }
}
