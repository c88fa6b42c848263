/*
 * Helpers for building Kotlin reflection type data from Java type parameters. One turns a type
 * parameter into a type projection according to how the type is used. The other builds a default
 * JavaTypeAttributes from a usage, a flag and an optional type parameter.
 */
package max;

import kotlin.reflect.jvm.internal.impl.types.TypeUsage;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl;
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImplKt;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl;

import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.SetsKt;

public final class TypeAttributes {

    public static final FqName CLASS_FQ_NAME = new FqName("java.lang.Class");

    public static final TypeProjection createTypeParameterProjection(TypeParameterDescriptor typeParameter, JavaTypeAttributes javaTypeAttributes) {
        Intrinsics.checkParameterIsNotNull(typeParameter, "typeParameter");
        Intrinsics.checkParameterIsNotNull(javaTypeAttributes, "attr");
        // SUPERTYPE usage gets a concrete projection of the parameter's star-projection type;
        // every other usage gets a plain StarProjectionImpl.
        if (javaTypeAttributes.usage == TypeUsage.SUPERTYPE) {
            return new TypeProjectionImpl(StarProjectionImplKt.starProjectionType(typeParameter));
        }
        return new StarProjectionImpl(typeParameter);
    }

    public static JavaTypeAttributes createDefaultAttributes(TypeUsage typeUsage, boolean flag, TypeParameterDescriptor typeParameter, int mask) {
        // Bit 1 of mask resets flag to false and bit 2 drops typeParameter; for example mask 3
        // gives false and a null set, while mask 0 keeps both arguments.
        if ((mask & 1) != 0) {
            flag = false;
        }
        if ((mask & 2) != 0) {
            typeParameter = null;
        }
        // The type parameter goes in as a one-element set, or null when absent; the trailing 18 is
        // passed through to JavaTypeAttributes unchanged.
        Set set = typeParameter != null ? SetsKt.setOf(typeParameter) : null;
        return new JavaTypeAttributes(typeUsage, null, flag, set, null, 18);
    }
}
