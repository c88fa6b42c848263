package max;

/**
 * Constructs an IncomingCallDiversionRepository with no dependencies; the scope and parameters are
 * only checked for null and never read.
 */
public final class IncomingCallDiversionRepositoryDefinition extends LambdaBase implements Function2 {
    public static final IncomingCallDiversionRepositoryDefinition INSTANCE = new IncomingCallDiversionRepositoryDefinition();

    public IncomingCallDiversionRepositoryDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$single = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new IncomingCallDiversionRepository();
    }
}
