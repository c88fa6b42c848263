/*
 * Deferred computation of a type parameter's erased upper bound. When invoked, it reads the
 * flexibility flag and the classifier's default type, copies the default attributes with that
 * type, and asks the context's typeParameterUpperBoundEraser for the bound, which must be
 * non-null.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TypeParameterUpperBoundComputation extends Lambda implements Function0{

    public final TypeResolver context;
    public final TypeParameter typeParameter;
    public final JavaTypeInfo flexibility;
    public final JavaTypeAttributes defaultTypes;
    public final ConfigurationSource typeSubstitutions;

    public TypeParameterUpperBoundComputation(TypeResolver typeResolver, TypeParameter typeParameter2, JavaTypeInfo javaTypeInfo, JavaTypeAttributes javaTypeAttributes, ConfigurationSource configurationsource) {
        super(0);
        this.context = typeResolver;
        this.typeParameter = typeParameter2;
        this.flexibility = javaTypeInfo;
        this.defaultTypes = javaTypeAttributes;
        this.typeSubstitutions = configurationsource;
    }

    @Override
    public Object invoke() {
        boolean flexible = this.flexibility.isFlexible();
        Classifier classifier = this.typeSubstitutions.getClassifier();
        // Only the default type argument is new in the copy; when there is no classifier, null is
        // passed in its place.
        ComparableKey invoke = this.context.typeParameterUpperBoundEraser.getErasedUpperBound(this.typeParameter, flexible, JavaTypeAttributes.copy(this.defaultTypes, null, null, false, null, classifier == null ? null : classifier.getDefaultType(), 15));
        // Throws if the eraser returns null, so callers always receive a non-null bound.
        Intrinsics.checkNotNullExpressionValue(invoke, "typeParameterUpperBoundE\u2026efaultType)\n            )");
        return invoke;
    }
}
