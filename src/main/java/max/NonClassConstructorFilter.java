/*
 * Predicate, shared through INSTANCE, that accepts every declaration descriptor except
 * constructors; collectTypeParameters applies it so constructor type parameters are not gathered
 * from ancestors.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
public final class NonClassConstructorFilter extends Lambda implements Function1 {
    public static final NonClassConstructorFilter INSTANCE = new NonClassConstructorFilter();

    public NonClassConstructorFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // A non-DeclarationDescriptor argument throws ClassCastException, and a null one passes
        // the cast but fails the check on the next line.
        DeclarationDescriptor resultData = (DeclarationDescriptor) obj;
        Intrinsics.checkNotNullParameter(resultData, "it");
        return Boolean.valueOf(!(resultData instanceof ConstructorDescriptor));
    }
}
