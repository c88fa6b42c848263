/*
 * Declares how a deserialized Kotlin type with a flexible id is built from its lower and upper
 * bounds. NoFlexibility is a shared implementation for contexts where no flexible type should
 * appear.
 */
package max;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

import kotlin.jvm.internal.Intrinsics;

public interface FlexibleTypeFactory {
    KotlinType createFlexibleType(ProtoBuf.Type page, String flexibleId, SimpleType lowerBound, SimpleType upperBound);

    public static final class NoFlexibility implements FlexibleTypeFactory {
        public static final NoFlexibility INSTANCE = new NoFlexibility();

        @Override
        public KotlinType createFlexibleType(ProtoBuf.Type page, String flexibleId, SimpleType lowerBound, SimpleType upperBound) {
            Intrinsics.checkNotNullParameter(flexibleId, "flexibleId");
            Intrinsics.checkNotNullParameter(lowerBound, "lowerBound");
            Intrinsics.checkNotNullParameter(upperBound, "upperBound");
            // After validating its arguments it always throws IllegalArgumentException, so any
            // flexible type that reaches it stops the deserialization with an error.
            throw new IllegalArgumentException("This method should not be used.");
        }
    }
}
