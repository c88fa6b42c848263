package max;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class MapBackedContext extends AbstractContext {
    public final Map<ConfigurationSource, ConfigValue> bindings;
    public final boolean strict;

    public MapBackedContext(Map<ConfigurationSource, ? extends ConfigValue> map, boolean z) {
        // The given map is kept by reference. Later changes to it show up in lookups.
        this.bindings = (Map<ConfigurationSource, ConfigValue>) map;
        this.strict = z;
    }

    @Override
    public boolean isStrict() {
        return this.strict;
    }

    @Override
    public boolean isEmpty() {
        return this.bindings.isEmpty();
    }

    @Override
    public ConfigValue lookup(ConfigurationSource configurationSource) {
        Intrinsics.checkNotNullParameter(configurationSource, "key");
        // Returns null for a key with no binding.
        return this.bindings.get(configurationSource);
    }
}
