/*
 * Immutable value describing a dependency on an interface, with a type code that toString prints
 * as optional (0), required (1) or set, plus a direct code. equals and hashCode both cover all
 * three fields.
 */
package max;

import java.util.Objects;

public final class Dependency {
    public final Class<?> anInterface;
    public final int type;
    public final int direct;

    public Dependency(final Class<?> anInterface, final int type, final int direct) {
        this.anInterface = Objects.requireNonNull(anInterface, "Null dependency anInterface.");
        this.type = type;
        this.direct = direct;
    }

    public boolean isSet() {
        return this.type == 2;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if (other instanceof Dependency) {
            Dependency dependency = (Dependency) other;
            // Interfaces are compared by identity, so the same class name from two class loaders
            // counts as different.
            result = this.anInterface == dependency.anInterface && this.type == dependency.type && this.direct == dependency.direct;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Mixes the three fields with the multiplier 1000003. It stays consistent with equals
        // because Class keeps identity hashing and both methods use the same fields.
        return ((this.anInterface.hashCode() ^ 1000003) * 1000003 ^ this.type) * 1000003 ^ this.direct;
    }

    @Override
    public String toString() {
        StringBuilder builder = (new StringBuilder("Dependency{anInterface=")).append(this.anInterface).append(", type=");
        int type = this.type;
        // Any type other than 0 or 1 prints as set, although isSet is true only for 2.
        String typeName = type == 1 ? "required" : (type == 0 ? "optional" : "set");
        return TextBuilder2.appendWithFlag(builder.append(typeName).append(", direct="), this.direct == 0, "}");
    }
}
