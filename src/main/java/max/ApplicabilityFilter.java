package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stateless shared predicate: true when an enum entry's name equals the applicability type's
 * value.
 */
public final class ApplicabilityFilter extends Lambda implements Function2 {
    public static final ApplicabilityFilter INSTANCE = new ApplicabilityFilter();

    public ApplicabilityFilter() {
        super(2);
    }

    @Override
    public Object invoke(Object enumEntry, Object applicabilityType) {
        EnumEntry mapConstantToQualifierApplicabilityTypes = (EnumEntry) enumEntry;
        ApplicabilityType it = (ApplicabilityType) applicabilityType;
        Intrinsics.checkNotNullParameter(mapConstantToQualifierApplicabilityTypes, "$this$mapConstantToQualifierApplicabilityTypes");
        Intrinsics.checkNotNullParameter(it, "it");
        // Exact, case-sensitive comparison of the name text.
        return Intrinsics.areEqual(mapConstantToQualifierApplicabilityTypes.entryName.asString(), it.value);
    }
}
