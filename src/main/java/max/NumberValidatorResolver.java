package max;

/**
 *
 * Resolves a {@link GroupChatRepository} from {@code component}
 *
 */
public final class NumberValidatorResolver extends LambdaBase implements Function0 {
    public final KoinComponent component;
    public NumberValidatorResolver(KoinComponent component, Qualifier qualifier, Function0 block) {
        super(0);
        this.component = component;
    }

    @Override public final Object invoke() {
        KoinComponent koinComponent = component;
        return (component instanceof ScopeOwner)
            ? ((ScopeOwner) koinComponent).getScope().get(Reflection.getOrCreateKotlinClass(GroupChatRepository.class), null, null)
            : koinComponent.getKoin().scopeRegistry.rootScope.get(Reflection.getOrCreateKotlinClass(GroupChatRepository.class), null, null);
    }
}
