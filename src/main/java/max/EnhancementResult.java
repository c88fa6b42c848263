/*
 * Pairs a result with the enhancement annotations in final fields. equals and hashCode are both
 * based on the two values, so two instances match when both parts match.
 */
package max;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;

/**
 * The result of an enhancement together with the enhancement annotations applied to it.
 */
public final class EnhancementResult<T> {
    public final T result;

    public final Annotations enhancementAnnotations;

    public EnhancementResult(T result, Annotations enhancementAnnotations) {
        this.result = result;
        this.enhancementAnnotations = enhancementAnnotations;
    }

    @Override
    public String toString() {
        return "EnhancementResult(result=" + result + ", enhancementAnnotations=" + enhancementAnnotations + ')';
    }

    @Override
    public int hashCode() {
        // Computes 31 times the result's hash plus the annotations' hash, counting null as 0. For
        // example, hashes 2 and 5 give 67. This stays consistent with equals, which compares the
        // same two fields.
        return ((result == null ? 0 : result.hashCode()) * 31) + (enhancementAnnotations != null ? enhancementAnnotations.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // Any EnhancementResult qualifies whatever its type argument, so equality rests only on
        // the two stored values; two nulls compare equal.
        if (other instanceof max.EnhancementResult) {
            max.EnhancementResult<?> compare = (max.EnhancementResult) other;
            if (!Intrinsics.areEqual(result, compare.result)) {
                return false;
            }
            if (!Intrinsics.areEqual(enhancementAnnotations, compare.enhancementAnnotations)) {
                return false;
            }
            return true;
        }
        return false;
    }
}
