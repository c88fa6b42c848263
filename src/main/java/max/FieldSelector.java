package max;

/**
 * Stateless mapping from a RawContact to its serverUid, shared through INSTANCE.
 */
public final class FieldSelector extends LambdaBase implements Function1 {
    public static final FieldSelector INSTANCE = new FieldSelector();

    public FieldSelector() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        RawContact rawContact = (RawContact) obj;
        Intrinsics.checkNotNullParameter(rawContact, "it");
        return rawContact.serverUid;
    }
}
