package max;

/**
 * Resolves an HttpClientFactory through Koin on every call to resolve. Nothing is cached here, and
 * qualifierKey is not kept.
 */
public final class KoinLazyResolver extends LambdaBase implements Function0 {
    public final KoinComponent scopeOwner;
    public final Function0 qualifier;

    public KoinLazyResolver(KoinComponent scopeOwner, Qualifier qualifierKey, Function0 qualifier) {
        super(0);
        this.scopeOwner = scopeOwner;
        this.qualifier = qualifier;
    }

    // Resolves from the owner's own scope when it has one, otherwise from the root scope.
    @Override
    public final Object resolve() {
        final KoinComponent owner = this.scopeOwner;
        // The lookup key is always the HttpClientFactory class, with null as the second argument.
        return (owner instanceof KoinScopeComponent ? ((KoinScopeComponent) owner).getScope() : owner.getKoin().a.d)
                .b(Reflection.a(HttpClientFactory.class), null, this.qualifier);
    }
}
