package max;

/**
 * Builds RawContactUtils from two scope repositories.
 */
public final class RawContactUtilsDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final RawContactUtilsDefinition INSTANCE = new RawContactUtilsDefinition();

    public RawContactUtilsDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // ContactsRepository is resolved before RawContactsRepository, matching the constructor's
        // argument order.
        return new RawContactUtils((ContactsRepository) scope2.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null), (RawContactsRepository) scope2.get(Reflection.getOrCreateKotlinClass(RawContactsRepository.class), null, null));
    }
}
