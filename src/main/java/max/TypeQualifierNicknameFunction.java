/*
 * Function reference bound to a TypeQualifierResolver that computes a class's type qualifier
 * nickname. When the class carries the type qualifier annotation, it returns the first of the
 * class's annotations that the resolver maps to a nickname; otherwise, or when none maps, it
 * returns null. The owner, signature and name methods describe the referenced function for
 * reflection. The resolver passes an instance of this class to its memoized cache.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

import java.util.Objects;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

public final class TypeQualifierNicknameFunction extends FunctionReference implements Function1 {

    public TypeQualifierNicknameFunction(Object o) {
        // Arity 1 with the resolver bound as receiver.
        super(1, o);
    }

    @Override
    public final Object invoke(Object p) {
        ClassDescriptor classDescriptor = (ClassDescriptor) p;
        Intrinsics.checkNotNullParameter(classDescriptor, "p0");
        
        TypeQualifierResolver m = (TypeQualifierResolver) this.receiver;
        // The bound receiver must be present; every lookup goes through it.
        Objects.requireNonNull(m);
        
        AnnotationDescriptor annotationDescriptor = null;
        // Classes without the marker annotation return null without scanning their annotations.
        if (classDescriptor.getAnnotations().hasAnnotation(TypeQualifierNames.TYPE_QUALIFIER_ANNOTATION)) {
            // The scan stops at the first annotation that yields a non-null result, so later
            // annotations are not examined.
            for (AnnotationDescriptor annotation : classDescriptor.getAnnotations()) {
                annotationDescriptor = m.getTypeQualifierNickname(annotation);
                if (annotationDescriptor != null) {
                    break;
                }
            }
        }
        
        return annotationDescriptor;
    }

    @Override
    public final Member2 getOwner() {
        return Reflection.getOrCreateKotlinClass(TypeQualifierResolver.class);
    }

    @Override
    public final String getSignature() {
        return "computeTypeQualifierNickname(Lorg/jetbrains/kotlin/descriptors/ClassDescriptor;)Lorg/jetbrains/kotlin/descriptors/annotations/AnnotationDescriptor;";
    }

    @Override
    public final String getName() {
        return "computeTypeQualifierNickname";
    }
}
