package max;

public class FieldAccessor extends AbstractCallbackMethod {
    public FieldAccessor(Class ownerClass, String str, String str2, int i) {
        super(Kinds.NoReceiver.INSTANCE, ownerClass, str, str2, i);
    }

    @Override
    public Object get(Object obj) {
        return getter().call(obj);
    }

    public FieldAccessor(Member2 field, String str, String str2) {
        // field must be a ClassHolder, or the cast throws. The last argument is 0 for an
        // ExtendedMember and 1 otherwise.
        super(Kinds.NoReceiver.INSTANCE, ((ClassHolder) field).getJavaClass(), str, str2, !(field instanceof ExtendedMember) ? 1 : 0);
    }
}
