/*
 * Wraps a ClassDescriptor2 delegate as a type and supplies its annotation and nullability
 * variants. Both annotation methods return this wrapper when handed the very object that
 * getBuiltIns() returns, and otherwise build an AnnotatedType over it. Nullability changes go
 * through the delegate.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractTypeWrapper extends DelegatedSimpleType {

    public final ClassDescriptor2 delegate;

    public AbstractTypeWrapper(ClassDescriptor2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public UnwrappedKotlinType replaceAnnotations(AnnotationSet newAnnotations) {
        Intrinsics.checkNotNullParameter(newAnnotations, "newAnnotations");
        // The test is by reference, so an equal but distinct annotation set still produces a new
        // AnnotatedType.
        return newAnnotations != this.getBuiltIns() ? new AnnotatedType(this, newAnnotations) : this;
    }

    @Override
    public ClassDescriptor2 makeNullableAsSpecified(boolean nullable) {
        return nullable == this.getNullable() ? this : this.delegate.makeNullableAsSpecified(nullable).withAnnotations(this.getBuiltIns());
    }

    @Override
    public ClassDescriptor2 withAnnotations(AnnotationSet newAnnotations) {
        Intrinsics.checkNotNullParameter(newAnnotations, "newAnnotations");
        return newAnnotations != this.getBuiltIns() ? new AnnotatedType(this, newAnnotations) : this;
    }

    @Override
    public ClassDescriptor2 getDelegate() {
        return this.delegate;
    }
}
