package max;

/**
 * Builds a BssidMappingStore from the resolved Context and the scope's ContactsStore, in that
 * argument order.
 */
public final class BssidMappingStoreDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final BssidMappingStoreDefinition INSTANCE = new BssidMappingStoreDefinition();

    public BssidMappingStoreDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope2 scope2 = (Scope2) receiver;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter(scope2, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new BssidMappingStore(MiscUtilsKt.resolveContext(scope2), (ContactsStore) scope2.get(Reflection.getOrCreateKotlinClass(ContactsStore.class), null, null));
    }
}
