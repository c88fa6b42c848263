/*
 * Value object describing a default nullability qualifier. It holds the qualifier with its
 * migration status, the kinds of declarations it applies to, and flags for whether it also reaches
 * type-parameter-based types and star projections. The four-argument constructor checks and stores
 * these values. The mask constructor can instead derive both flags from whether the qualifier is
 * NOT_NULL before delegating. equals, hashCode and toString all use the same four fields.
 */
package max;

import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.load.java.AnnotationQualifierApplicabilityType;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifierWithMigrationStatus;

public final class JavaDefaultQualifiers {
    public final boolean affectsStarProjection;
    public final boolean affectsTypeParameterBasedTypes;
    public final NullabilityQualifierWithMigrationStatus nullabilityQualifier;
    public final Collection<AnnotationQualifierApplicabilityType> qualifierApplicabilityTypes;

    // Bit 4 of defaultsMask derives the type parameter flag from the qualifier, bit 8 copies it to the star projection flag.
    public JavaDefaultQualifiers(NullabilityQualifierWithMigrationStatus nullabilityQualifier, Collection collection, boolean affectsTypeParameterBasedTypes, boolean affectsStarProjection, int defaultsMask) {
        // Example: with mask 12 and a NOT_NULL qualifier, both flags become true whatever was
        // passed. With mask 8 alone, the star projection flag takes the passed
        // affectsTypeParameterBasedTypes. With mask 0, both passed flags are kept.
        this(nullabilityQualifier, collection, (defaultsMask & 4) != 0 ? nullabilityQualifier.getQualifier() == NullabilityQualifier.NOT_NULL : affectsTypeParameterBasedTypes, (defaultsMask & 8) != 0 ? (defaultsMask & 4) != 0 ? nullabilityQualifier.getQualifier() == NullabilityQualifier.NOT_NULL : affectsTypeParameterBasedTypes : affectsStarProjection);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JavaDefaultQualifiers)) {
            return false;
        }
        JavaDefaultQualifiers javaDefaultQualifiers = (JavaDefaultQualifiers) obj;
        if (!Intrinsics.areEqual(this.nullabilityQualifier, javaDefaultQualifiers.nullabilityQualifier)) {
            return false;
        }
        // The collections are compared with their own equals, so a list differs from a set holding
        // the same types, and list order matters.
        if (!Intrinsics.areEqual(this.qualifierApplicabilityTypes, javaDefaultQualifiers.qualifierApplicabilityTypes)) {
            return false;
        }
        if (this.affectsTypeParameterBasedTypes != javaDefaultQualifiers.affectsTypeParameterBasedTypes) {
            return false;
        }
        return this.affectsStarProjection == javaDefaultQualifiers.affectsStarProjection;
    }

    @Override
    public int hashCode() {
        // Combined as ((qualifier * 31 + types) * 31 + typeParameter) * 31 + starProjection, with
        // each flag counted as 1 or 0, which matches the fields that equals compares.
        int hashCode = (this.qualifierApplicabilityTypes.hashCode() + (this.nullabilityQualifier.hashCode() * 31)) * 31;
        boolean typeParameterFlag = this.affectsTypeParameterBasedTypes;
        // Starts at 1 and is cleared below when affectsStarProjection is false.
        int starProjectionBit = 1;
        int typeParameterBit = typeParameterFlag ? 1 : 0;
        int partial = (hashCode + typeParameterBit) * 31;
        boolean starProjectionFlag = this.affectsStarProjection;
        if (!starProjectionFlag) {
            starProjectionBit = 0;
        }
        return partial + starProjectionBit;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder().append("JavaDefaultQualifiers(nullabilityQualifier=");
        sb.append(this.nullabilityQualifier);
        sb.append(", qualifierApplicabilityTypes=");
        sb.append(this.qualifierApplicabilityTypes);
        sb.append(", affectsTypeParameterBasedTypes=");
        sb.append(this.affectsTypeParameterBasedTypes);
        sb.append(", affectsStarProjection=");
        sb.append(this.affectsStarProjection);
        sb.append(')');
        return sb.toString();
    }

    public JavaDefaultQualifiers(NullabilityQualifierWithMigrationStatus nullabilityQualifier, Collection<? extends AnnotationQualifierApplicabilityType> qualifierApplicabilityTypes, boolean affectsTypeParameterBasedTypes, boolean affectsStarProjection) {
        // A null for either argument fails here before any field is set. The collection reference
        // is stored as given, so later changes to it show through this object.
        Intrinsics.checkNotNullParameter(nullabilityQualifier, "nullabilityQualifier");
        Intrinsics.checkNotNullParameter(qualifierApplicabilityTypes, "qualifierApplicabilityTypes");
        this.nullabilityQualifier = nullabilityQualifier;
        this.qualifierApplicabilityTypes = (Collection<AnnotationQualifierApplicabilityType>) qualifierApplicabilityTypes;
        this.affectsTypeParameterBasedTypes = affectsTypeParameterBasedTypes;
        this.affectsStarProjection = affectsStarProjection;
    }
}
