package max;

/**
 * Produces a UsageStatisticsRepository from the SharedState and ContactsSyncService2 resolved from
 * the scope. SharedStateHolderDefinition resolves the same SharedState type.
 */
public final class UsageStatisticsRepositoryDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final UsageStatisticsRepositoryDefinition INSTANCE = new UsageStatisticsRepositoryDefinition();

    public UsageStatisticsRepositoryDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            return new UsageStatisticsRepository(
                (SharedState) scope.get(Reflection.kotlinClassOf(SharedState.class), null, null),
                (ContactsSyncService2) scope.get(Reflection.kotlinClassOf(ContactsSyncService2.class), null, null)
            );
        }
}
