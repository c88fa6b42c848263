/*
 * Class resolver that forwards resolveClass to a JavaDescriptorResolver set later through the
 * public resolver field. Calling it before that field is assigned throws
 * UninitializedPropertyAccessException naming resolver.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.ModuleClassResolver;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass;
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JavaDescriptorResolver;

import kotlin.jvm.internal.Intrinsics;

public final class ResolverDelegate implements ModuleClassResolver {

    public JavaDescriptorResolver resolver;

    @Override
    public ClassDescriptor resolveClass(JavaClass pass1Results) {
        // The field is read into a local once, so the null check and the call use the same value.
        JavaDescriptorResolver resolver = this.resolver;
        if (resolver != null) {
            return resolver.resolveClass(pass1Results);
        }
        Intrinsics.throwUninitializedPropertyAccessException("resolver");
        throw null;
    }
}
