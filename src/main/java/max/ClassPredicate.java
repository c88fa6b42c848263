/*
 * Decides whether a class member declaration is taken into account, given the class descriptor and
 * the declaration. Two nested stateless singletons implement it.
 */
package max;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilterKt;

public interface ClassPredicate {
    boolean isApplicable(ClassDescriptor javaClassRef, DeclarationDescriptorWithCopy descriptor);

    /**
     * Accepts a declaration unless it carries the platform-dependent annotation; the class
     * descriptor is only null-checked and otherwise ignored.
     */
    public static final class NonSealedClassPredicate implements ClassPredicate {
        public static final NonSealedClassPredicate INSTANCE = new NonSealedClassPredicate();

        @Override
        public boolean isApplicable(ClassDescriptor javaClassRef, DeclarationDescriptorWithCopy descriptor) {
            Intrinsics.checkNotNullParameter(javaClassRef, "classDescriptor");
            return !descriptor.getAnnotations().hasAnnotation(PlatformDependentDeclarationFilterKt.getPLATFORM_DEPENDENT_ANNOTATION_FQ_NAME());
        }
    }

    /**
     * Returns true for every declaration; a null class descriptor still throws from the null
     * check.
     */
    public static final class AllClassesPredicate implements ClassPredicate {
        public static final AllClassesPredicate INSTANCE = new AllClassesPredicate();

        @Override
        public boolean isApplicable(ClassDescriptor javaClassRef, DeclarationDescriptorWithCopy descriptor) {
            Intrinsics.checkNotNullParameter(javaClassRef, "classDescriptor");
            return true;
        }
    }
}
