package max;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

public class FieldAccessor extends PropertyReference1 {
    public FieldAccessor(Class ownerClass, String str, String str2, int i) {
        super(CallableReference.NO_RECEIVER, ownerClass, str, str2, i);
    }

    @Override
    public Object get(Object obj) {
        return getGetter().call(obj);
    }

    public FieldAccessor(KDeclarationContainer field, String str, String str2) {
        // field must be a ClassBasedDeclarationContainer, or the cast throws. The last argument is 0 for a
        // KClass and 1 otherwise.
        super(CallableReference.NO_RECEIVER, ((ClassBasedDeclarationContainer) field).getJClass(), str, str2, !(field instanceof KClass) ? 1 : 0);
    }
}
