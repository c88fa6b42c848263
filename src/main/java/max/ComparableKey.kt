/*
 * Builds keys whose equality and hash are settled here while subclasses supply the parts. Two keys
 * are equal when their isActive flags match and their values are equivalent under the default
 * comparison context. The hash mixes state, participants and isActive, except for keys with an
 * error scope, which hash by identity. The first computed hash is cached.
 */
package max

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.error.ErrorScope
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker
import max.ConfigurationSource as KeyState
import max.KeyedSource as KeyScope
import max.SupertypeRefiner as KeyTransformer

abstract class ComparableKey: KotlinTypeMarker, Annotated {

    final override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is ComparableKey) {
            return false
        }

        return isActive == other.isActive && Equivalence.areEquivalent(ComparisonContext.DEFAULT, value, other.value)
    }

    // Cached hash code; 0 means it has not been computed yet.
    private var cachedHash = 0
    final override fun hashCode(): Int {
        var h = cachedHash
        if (h != 0) {
            return h
        }

        // For a state hash of 5, a participants hash of 7 and isActive true, the result is
        // (5*31+7)*31+1 = 5023.
        h = when {
            hasIdentityHash(this) -> super.hashCode()
            else -> {
                var result = state.hashCode()
                result *= 31
                result += participants.hashCode()
                result *= 31
                result += if (isActive) 1 else 0
                result
            }
        }
        // A computed hash of 0 looks the same as an unset one, so it is recomputed on every call.
        cachedHash = h

        return h
    }

    abstract val participants: List<TypeProjection>

    abstract val state: KeyState

    abstract val isActive: Boolean

    abstract fun transform(transformer: KeyTransformer): ComparableKey

    abstract val value: KeyValue

    abstract fun scope(): KeyScope
}

/** An error (unresolved) type, whose members are looked up in an error scope, hashes by identity. */
fun hasIdentityHash(key: ComparableKey): Boolean = key.scope() is ErrorScope
