/*
 * Wraps a class loader as a map key that holds the loader only weakly, so the key itself does not
 * keep the loader reachable.
 */
package max;

import java.lang.ref.WeakReference;

public final class ClassLoaderKey {
    public final WeakReference<ClassLoader> loaderRef;
    public final int hash;

    public ClassLoaderKey(ClassLoader classLoader) {
        this.loaderRef = new WeakReference<>(classLoader);
        // The identity hash is taken once here, so hashCode stays the same after the loader is
        // collected and the reference clears.
        this.hash = System.identityHashCode(classLoader);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the referents by identity at call time; two keys whose references have both
        // cleared compare equal, because both yield null.
        return (obj instanceof ClassLoaderKey) && this.loaderRef.get() == ((ClassLoaderKey) obj).loaderRef.get();
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public String toString() {
        ClassLoader loader = this.loaderRef.get();
        if (loader != null) {
            String name = loader.toString();
            if (name != null) {
                return name;
            }
        }
        return "<null>";
    }
}
