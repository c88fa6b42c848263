/*
 * Provides a type substitution backed by a fixed map from type constructors to replacement
 * projections. Lookups return the mapped projection, or null for a constructor that has no entry.
 * isEmpty reports whether the map has no bindings, and the strict flag is returned unchanged as
 * the answer to approximateCapturedTypes.
 */
package max;

import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class MapBackedContext extends TypeConstructorSubstitution {
    public final Map<TypeConstructor, TypeProjection> bindings;
    public final boolean strict;

    public MapBackedContext(Map<TypeConstructor, ? extends TypeProjection> map, boolean z) {
        this.bindings = (Map<TypeConstructor, TypeProjection>) map;
        this.strict = z;
    }

    @Override
    public boolean approximateCapturedTypes() {
        return this.strict;
    }

    @Override
    public boolean isEmpty() {
        return this.bindings.isEmpty();
    }

    @Override
    public TypeProjection get(TypeConstructor configurationSource) {
        Intrinsics.checkNotNullParameter(configurationSource, "key");
        return this.bindings.get(configurationSource);
    }
}
