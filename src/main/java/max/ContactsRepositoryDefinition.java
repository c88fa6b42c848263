package max;

/**
 * Builds a ContactsRepository from the resolved Context and AnalyticsTracker; ContactDisplayUtils
 * and ContactEditUtils both depend on it.
 */
public final class ContactsRepositoryDefinition extends LambdaBase implements Function2 {
    public static final ContactsRepositoryDefinition INSTANCE = new ContactsRepositoryDefinition();

    public ContactsRepositoryDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$single = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new ContactsRepository(ContextResolver.resolveContext($this$single), (AnalyticsTracker) $this$single.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null));
    }
}
