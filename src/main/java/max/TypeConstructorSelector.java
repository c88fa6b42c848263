/*
 * A one-argument function shared through INSTANCE that maps a CallableMemberDescriptor to its
 * TypeConstructor, failing if the argument or the result is null.
 */
package max;

import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
public final class TypeConstructorSelector extends Lambda implements Function1 {
    public static final TypeConstructorSelector INSTANCE = new TypeConstructorSelector();


    public TypeConstructorSelector() {
        // One is the function's arity, matching the single parameter of invoke.
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // Any argument that is not a CallableMemberDescriptor fails here with a ClassCastException
        // before the null checks.
        CallableMemberDescriptor callableMemberDescriptor = (CallableMemberDescriptor) obj;
        Intrinsics.checkNotNullParameter(callableMemberDescriptor, "it");
        TypeConstructor typeConstructor = callableMemberDescriptor.getTypeConstructor();
        Intrinsics.checkNotNull(typeConstructor);
        return typeConstructor;
    }

}
