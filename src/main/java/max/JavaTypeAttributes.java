/*
 * Value object of five final fields describing how a type is used, its flexibility, whether it is
 * for an annotation parameter, the visited type parameters and a default type. New variants come
 * from copy$default, which picks each field from a source or from an argument using a bit mask;
 * withFlexibility is one such copy. equals, hashCode and toString all cover the same five fields,
 * so instances with equal fields compare equal and hash alike.
 */
package max;

import kotlin.reflect.jvm.internal.impl.types.TypeUsage;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

import java.util.Objects;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public final class JavaTypeAttributes {

    /**
     * May be null; equals and hashCode handle a null value.
     */
    public final SimpleType defaultType;

    public final JavaTypeFlexibility flexibility;
    public final boolean isForAnnotationParameter;

    /**
     * May be null; it is stored as given through an unchecked cast and is not copied.
     */
    public final Set<TypeParameterDescriptor> visitedTypeParameters;

    /**
     * Never null, because both constructors and copy$default check it.
     */
    public final TypeUsage usage;

    public JavaTypeAttributes(TypeUsage howThisTypeIsUsed, JavaTypeFlexibility flexibility, boolean isForAnnotationParameter, Set<? extends TypeParameterDescriptor> visitedTypeParameters, SimpleType defaultType) {
        Intrinsics.checkNotNullParameter(howThisTypeIsUsed, "howThisTypeIsUsed");
        Intrinsics.checkNotNullParameter(flexibility, "flexibility");
        this.usage = howThisTypeIsUsed;
        this.flexibility = flexibility;
        this.isForAnnotationParameter = isForAnnotationParameter;
        // The wildcard set is stored as a plain Set, so later changes to the caller's set show up
        // here.
        this.visitedTypeParameters = (Set<TypeParameterDescriptor>) visitedTypeParameters;
        this.defaultType = defaultType;
    }

    // Each set bit of the mask keeps the source's value; a clear bit takes the passed argument.
    public static JavaTypeAttributes copy$default(JavaTypeAttributes source, TypeUsage typeUsage, JavaTypeFlexibility flexibility, boolean isForAnnotationParameter, Set visitedTypeParameters, SimpleType defaultType, int mask) {
        TypeUsage tmp_typeUsage;
        boolean tmp_isForAnnotationParameter;
        Set tmp_set;
        SimpleType tmp_defaultType;
        // With bit 1 clear, the passed usage is taken and must be non-null.
        if ((mask & 1) != 0) {
            tmp_typeUsage = source.usage;
        } else {
            tmp_typeUsage = typeUsage;
        }
        // Flexibility is reused as the temporary variable: bit 2 overwrites the argument with the
        // source value.
        if ((mask & 2) != 0) {
            flexibility = source.flexibility;
        }
        if ((mask & 4) != 0) {
            tmp_isForAnnotationParameter = source.isForAnnotationParameter;
        } else {
            tmp_isForAnnotationParameter = isForAnnotationParameter;
        }
        if ((mask & 8) != 0) {
            tmp_set = source.visitedTypeParameters;
        } else {
            tmp_set = visitedTypeParameters;
        }
        if ((mask & 16) != 0) {
            tmp_defaultType = source.defaultType;
        } else {
            tmp_defaultType = defaultType;
        }
        // Null checks run only after every field is chosen, so a null argument is harmless where
        // its bit picks the source value.
        Objects.requireNonNull(source);
        Intrinsics.checkNotNullParameter(tmp_typeUsage, "howThisTypeIsUsed");
        Intrinsics.checkNotNullParameter(flexibility, "flexibility");
        return new JavaTypeAttributes(tmp_typeUsage, flexibility, tmp_isForAnnotationParameter, tmp_set, tmp_defaultType);
    }

    public final JavaTypeAttributes withFlexibility(JavaTypeFlexibility flexibility) {
        // Mask 29 is 1+4+8+16, so every bit except 2 is set. Usage, annotation flag, visited set
        // and default type come from this object, and only flexibility comes from the argument;
        // the null and false arguments are ignored.
        return copy$default(this, null, flexibility, false, null, null, 29);
    }

    @Override
    public boolean equals(Object other) {
        // An instance equals itself at once; otherwise every field must match.
        if (this != other) {
            if (!(other instanceof JavaTypeAttributes)) {
                return false;
            }
            JavaTypeAttributes javaTypeAttributes = (JavaTypeAttributes) other;
            // Usage and flexibility are compared by identity, as enum constants.
            if (this.usage != javaTypeAttributes.usage) {
                return false;
            }
            if (this.flexibility != javaTypeAttributes.flexibility) {
                return false;
            }
            if (this.isForAnnotationParameter != javaTypeAttributes.isForAnnotationParameter) {
                return false;
            }
            if (!Intrinsics.areEqual(this.visitedTypeParameters, javaTypeAttributes.visitedTypeParameters)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.defaultType, javaTypeAttributes.defaultType)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.usage.hashCode();
        // Standard 31-multiplier fold in field order. The boolean contributes 1 or 0, and null set
        // or default type contribute 0.
        int result2 = (31 * ((31 * result) + this.flexibility.hashCode())) + (this.isForAnnotationParameter ? 1 : 0);
        int result3 = (31 * result2) + (this.visitedTypeParameters == null ? 0 : this.visitedTypeParameters.hashCode());
        return (31 * result3) + (this.defaultType == null ? 0 : this.defaultType.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("JavaTypeAttributes(");
        sb.append("howThisTypeIsUsed=").append(this.usage).append(", ");
        sb.append("flexibility=").append(this.flexibility).append(", ");
        sb.append("isForAnnotationParameter=").append(this.isForAnnotationParameter).append(", ");
        sb.append("visitedTypeParameters=").append(this.visitedTypeParameters).append(", ");
        sb.append("defaultType=").append(this.defaultType).append(')');
        return sb.toString();
    }

    // Only the set bits of the mask choose defaults; a clear bit takes the passed argument.
    public JavaTypeAttributes(TypeUsage typeUsage, JavaTypeFlexibility flexibility, boolean isForAnnotationParameter, Set visitedTypeParameters, SimpleType defaultType, int mask) {
        // Bit 1 has no default here, so usage is always taken from the argument and must be
        // non-null.
        this(typeUsage, (mask & 2) != 0 ? JavaTypeFlexibility.INFLEXIBLE : flexibility, (mask & 4) != 0 ? false : isForAnnotationParameter, (mask & 8) != 0 ? null : visitedTypeParameters, (mask & 16) != 0 ? null : defaultType);
    }
}
