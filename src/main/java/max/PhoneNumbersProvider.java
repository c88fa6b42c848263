package max;

import com.cysadex.common.PhoneNumberFormatter;

/**
 * Resolves PhoneNumberFormatter from the component's own scope when it is a ScopeOwner, otherwise
 * from the root Koin scope. The qualifier and parameters passed in are ignored.
 */
public final class PhoneNumbersProvider extends LambdaBase implements Function0 {
    public final KoinComponent $this_inject;

    public PhoneNumbersProvider(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.$this_inject = component;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = this.$this_inject;
        if (component instanceof ScopeOwner) {
            return ((ScopeOwner) component).getScope().get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null);
        }
        return component.getKoin().scopeRegistry.rootScope.get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null);
    }
}
