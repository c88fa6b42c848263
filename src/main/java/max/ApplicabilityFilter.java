/*
 * Singleton two-argument predicate that returns true when an enum constant's entry name equals the
 * Java target string of an annotation applicability type.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.load.java.AnnotationQualifierApplicabilityType;
import kotlin.reflect.jvm.internal.impl.resolve.constants.EnumValue;

public final class ApplicabilityFilter extends Lambda implements Function2 {
    public static final ApplicabilityFilter INSTANCE = new ApplicabilityFilter();

    public ApplicabilityFilter() {
        super(2);
    }

    @Override
    public Object invoke(Object enumEntry, Object applicabilityType) {
        EnumValue mapConstantToQualifierApplicabilityTypes = (EnumValue) enumEntry;
        AnnotationQualifierApplicabilityType it = (AnnotationQualifierApplicabilityType) applicabilityType;
        Intrinsics.checkNotNullParameter(mapConstantToQualifierApplicabilityTypes, "$this$mapConstantToQualifierApplicabilityTypes");
        Intrinsics.checkNotNullParameter(it, "it");
        // Both arguments are null-checked first. The comparison is exact and case-sensitive, so
        // entry name "FIELD" does not match a target of "field".
        return Intrinsics.areEqual(mapConstantToQualifierApplicabilityTypes.getEnumEntryName().asString(), it.getJavaTarget());
    }
}
