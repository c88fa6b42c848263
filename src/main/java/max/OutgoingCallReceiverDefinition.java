package max;

/**
 * Constructs an OutgoingCallReceiver directly with no dependencies; the scope and parameters are
 * only checked for null.
 */
public final class OutgoingCallReceiverDefinition extends LambdaBase implements Function2 {
    public static final OutgoingCallReceiverDefinition INSTANCE = new OutgoingCallReceiverDefinition();

    public OutgoingCallReceiverDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$single = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new OutgoingCallReceiver();
    }
}
