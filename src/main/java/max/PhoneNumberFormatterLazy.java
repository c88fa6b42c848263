package max;

import com.cysadex.common.PhoneNumberFormatter;

final public class PhoneNumberFormatterLazy extends LambdaBase implements NoArgFunction {
    public final InjectionComponent component;

    @Override
    public final Object invoke() {
        InjectionComponent component = this.component;
        // Resolves from the component's own scope when it is a ScopeOwner, otherwise from the
        // container's root scope.
        return (component instanceof ScopeOwner ? ((ScopeOwner) component).getScope() : component.getKoin().scopeRegistry.rootScope).get(ClassRefs.of(PhoneNumberFormatter.class), null, null);
    }

    /**
     * The qualifier and function arguments are not stored or used.
     */
    public PhoneNumberFormatterLazy(InjectionComponent phoneSourceAdapter, DefinitionQualifier qualifier, NoArgFunction function0) {
        super(0);
        this.component = phoneSourceAdapter;
    }
}
