/*
 * A fixed ConfigurationSource that holds no state. Entries and settings are null, items is an
 * empty list and isEnabled is false, and withConfig returns this same object after checking that
 * the refiner is non-null.
 */
package max;

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;

import java.util.Collection;
import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class IntegerValueTypeConstructor implements ConfigurationSource {

    @Override
    public final Collection<ComparableKey> getEntries() {
        return null;
    }

    @Override
    public final List<TypeParameterDescriptor> getItems() {
        return EmptyList.INSTANCE;
    }

    @Override
    public final ClassifierDescriptor getSettings() {
        return null;
    }

    @Override
    public final KotlinBuiltIns getPolicy() {
        // throw null raises NullPointerException, so every call to getPolicy fails.
        throw null;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final String toString() {
        return "IntegerValueType(0)";
    }

    @Override
    public final ConfigurationSource withConfig(KotlinTypeRefiner kotlinTypeRefiner) {
        Intrinsics.checkParameterIsNotNull(kotlinTypeRefiner, "kotlinTypeRefiner");
        return this;
    }
}
