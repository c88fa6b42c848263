/*
 * A Kotlin reflection simple type that wraps another type and always reports itself as nullable.
 */
package max;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.types.DelegatingSimpleType;
import kotlin.reflect.jvm.internal.impl.types.DelegatingSimpleTypeImpl;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

public final class WrappingSink extends DelegatingSimpleTypeImpl {
    public WrappingSink(SimpleType classDescriptor2) {
        super(classDescriptor2);
    }

    @Override
    public DelegatingSimpleType replaceDelegate(SimpleType classDescriptor2) {
        Intrinsics.checkNotNullParameter(classDescriptor2, "delegate");
        return new WrappingSink(classDescriptor2);
    }

    @Override
    public boolean isMarkedNullable() {
        return true;
    }
}
