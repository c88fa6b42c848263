/*
 * Kotlin type substitution that forwards every query to a wrapped substitution after checking its
 * arguments for null. Lookups, emptiness, captured-type approximation, annotation filtering and
 * top-level type preparation all return the delegate's answer unchanged. Because the class is
 * open, a subclass can override single methods and let the rest fall through.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;
import kotlin.reflect.jvm.internal.impl.types.Variance;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
public class DelegatingTypeSubstitution extends TypeSubstitution {
    /**
     * The wrapped substitution is set once at construction and is never null, because the
     * constructor rejects null.
     */
    public final TypeSubstitution delegate;

    public DelegatingTypeSubstitution(TypeSubstitution substitution) {
        Intrinsics.checkNotNullParameter(substitution, "substitution");
        this.delegate = substitution;
    }

    @Override
    public TypeProjection get(KotlinType key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Returns whatever the delegate returns for the key, including null.
        return this.delegate.get(key);
    }

    @Override // max.TypeSubstitution
    public boolean approximateCapturedTypes() {
        return this.delegate.approximateCapturedTypes();
    }

    @Override // max.TypeSubstitution
    public Annotations filterAnnotations(Annotations annotations) {
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        return this.delegate.filterAnnotations(annotations);
    }

    @Override // max.TypeSubstitution
    public boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override // max.TypeSubstitution
    public KotlinType prepareTopLevelType(KotlinType topLevelType, Variance position) {
        Intrinsics.checkNotNullParameter(topLevelType, "topLevelType");
        Intrinsics.checkNotNullParameter(position, "position");
        return this.delegate.prepareTopLevelType(topLevelType, position);
    }
}
