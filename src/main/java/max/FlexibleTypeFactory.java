package max;

import kotlin.jvm.internal.Intrinsics;

public interface FlexibleTypeFactory {
    ComparableKey createFlexibleType(Page page, String flexibleId, ClassDescriptor2 lowerBound, ClassDescriptor2 upperBound);

    /**
     * A factory for contexts where flexible types must never be built. It rejects every call.
     */
    public static final class NoFlexibility implements FlexibleTypeFactory {
        public static final NoFlexibility INSTANCE = new NoFlexibility();

        @Override
        public ComparableKey createFlexibleType(Page page, String flexibleId, ClassDescriptor2 lowerBound, ClassDescriptor2 upperBound) {
            // A null argument fails these checks before the general rejection below is reached.
            Intrinsics.checkNotNullParameter(flexibleId, "flexibleId");
            Intrinsics.checkNotNullParameter(lowerBound, "lowerBound");
            Intrinsics.checkNotNullParameter(upperBound, "upperBound");
            throw new IllegalArgumentException("This method should not be used.");
        }
    }
}
