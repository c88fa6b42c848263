package max;

import com.cysadex.common.PhoneNumberFormatter;

/**
 * Resolves the phone number formatter from the Koin scope.
 */
public final class CommonServiceResolver extends LambdaBase implements Function0 {
    public final KoinComponent koinComponent;

    @Override
    public final Object invoke() {
        KoinComponent component = this.koinComponent;
        // A ScopeOwner resolves from its own scope; any other component resolves from the Koin
        // root scope.
        return (component instanceof ScopeOwner
                ? ((ScopeOwner) component).getScope()
                : component.getKoin().scopeRegistry.rootScope)
                .get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null);
    }

    /**
     * qualifier and parameters are not stored; the lookup always passes nulls.
     */
    public CommonServiceResolver(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.koinComponent = component;
    }
}
