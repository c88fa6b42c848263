package max;

import com.cysadex.common.PhoneNumberFormatter;

public final class CommonUtilsLazyProvider extends LambdaBase implements Function0 {

    public final KoinComponent component;

    public CommonUtilsLazyProvider(KoinComponent koinComponent, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.component = koinComponent;
    }

    /**
     * Resolves PhoneNumberFormatter from the component's own scope if it is a ScopeOwner,
     * otherwise from the Koin root scope. The constructor drops the qualifier and parameters.
     */
    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        return (koinComponent instanceof ScopeOwner ? ((ScopeOwner) koinComponent).getScope() : koinComponent.getKoin().scopeRegistry.rootScope)
                .get(Reflection.getOrCreateKotlinClass(PhoneNumberFormatter.class), null, null);
    }
}
