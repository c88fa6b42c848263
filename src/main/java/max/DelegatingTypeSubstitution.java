package max;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;
import kotlin.reflect.jvm.internal.impl.types.Variance;

import kotlin.jvm.internal.Intrinsics;
/**
 * Forwards every call unchanged to the wrapped substitution. Null arguments are rejected before
 * forwarding.
 */
public class DelegatingTypeSubstitution extends TypeSubstitution {
    public final TypeSubstitution delegate;

    public DelegatingTypeSubstitution(TypeSubstitution substitution) {
        Intrinsics.checkNotNullParameter(substitution, "substitution");
        this.delegate = substitution;
    }

    @Override // max.TypeSubstitution
    public boolean a() {
        return this.delegate.a();
    }

    @Override // max.TypeSubstitution
    public Annotations c(Annotations annotations) {
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        return this.delegate.c(annotations);
    }

    @Override // max.TypeSubstitution
    public boolean e() {
        return this.delegate.e();
    }

    @Override // max.TypeSubstitution
    public KotlinType f(KotlinType topLevelType, Variance position) {
        Intrinsics.checkNotNullParameter(topLevelType, "topLevelType");
        Intrinsics.checkNotNullParameter(position, "position");
        return this.delegate.f(topLevelType, position);
    }
}
