/*
 * A typed holder interface whose Defaults singleton provides EMPTY, a PackageAnnotationMap built
 * over an empty map.
 */
package max;

public interface ValueHolder<T> {
    Defaults DEFAULTS = Defaults.INSTANCE;

    public static final class Defaults {
        public static final Defaults INSTANCE = new Defaults();
        public static final ValueHolder EMPTY = new PackageAnnotationMap<>(java.util.Collections.emptyMap());
    }
}
