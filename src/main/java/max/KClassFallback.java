/*
 * Wraps a Java class for the JavaMember interface and is identified by that class alone. Equality
 * and hashing follow the wrapped class, and the text form adds a note that Kotlin reflection is
 * not available.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class KClassFallback implements JavaMember {
    public final Class<?> jClass;

    // The module name is only checked, not stored.
    public KClassFallback(Class<?> jClass, String moduleName) {
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        Intrinsics.checkNotNullParameter(moduleName, "moduleName");
        this.jClass = jClass;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and objects of any other type are never equal.
        return (obj instanceof KClassFallback) && Intrinsics.areEqual(this.jClass, ((KClassFallback) obj).jClass);
    }

    @Override
    public Class<?> getJClass() {
        return this.jClass;
    }

    @Override
    public int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.jClass.toString());
        sb.append(" (Kotlin reflection is not available)");
        return sb.toString();
    }
}
