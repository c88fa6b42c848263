package max;

/**
 * Produces a new EventLog with no dependencies. Only the null checks run first.
 */
public final class EventLogDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final EventLogDefinition INSTANCE = new EventLogDefinition();

    public EventLogDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
        return new EventLog();
        }
}
