package max;

public final class PlainServiceDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final PlainServiceDefinition INSTANCE = new PlainServiceDefinition();

    public PlainServiceDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // RingtoneRepository takes no dependencies. The scope and parameters are only null-checked
        // before it is created.
        return new RingtoneRepository();
    }
}
