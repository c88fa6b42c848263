package max;

/**
 * Despite its name, this definition builds a NativeContactsChangedBroadcastReceiver.
 */
public final class NativeContactsChangedReceiverDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final NativeContactsChangedReceiverDefinition INSTANCE = new NativeContactsChangedReceiverDefinition();

    public NativeContactsChangedReceiverDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // NativeContactsRepository is resolved before ContactsRepository, matching constructor
        // order. A failed lookup stops construction.
        return new NativeContactsChangedBroadcastReceiver((NativeContactsRepository) scope2.get(Reflection.getOrCreateKotlinClass(NativeContactsRepository.class), null, null), (ContactsRepository) scope2.get(Reflection.getOrCreateKotlinClass(ContactsRepository.class), null, null));
    }
}
