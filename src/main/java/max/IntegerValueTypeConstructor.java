package max;

import java.util.Collection;
import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class IntegerValueTypeConstructor implements ConfigurationSource {

    @Override
    public final Collection<SupertypeInfo> getEntries() {
        // Both getEntries and getSettings return null rather than an empty value.
        return null;
    }

    @Override
    public final List<TypeParameterInfo> getItems() {
        return EmptyList.INSTANCE;
    }

    @Override
    public final ClassifierInfo getSettings() {
        return null;
    }

    @Override
    public final BuiltIns getPolicy() {
        // Always throws NullPointerException.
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
    public final ConfigurationSource withConfig(Scheduler2 kotlinTypeRefiner) {
        Intrinsics.checkParameterIsNotNull(kotlinTypeRefiner, "kotlinTypeRefiner");
        // The refiner is only null-checked; the same instance is always returned.
        return this;
    }
}
