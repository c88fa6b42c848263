/*
 * Immutable pair of library name and version that implements Drainable's accessors and compares by
 * value against any Drainable.
 */
package max;

import java.util.Objects;

import javax.annotation.Nonnull;

public final class LibraryVersion extends Drainable {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        // Both checks throw NullPointerException at construction, so later equals and hashCode
        // calls never meet a null field.
        Objects.requireNonNull(libraryName, "Null libraryName");
        this.libraryName = libraryName;
        Objects.requireNonNull(version, "Null version");
        this.version = version;
    }

    @Override
    @Nonnull
    public String getLibraryName() {
        return this.libraryName;
    }

    @Override
    @Nonnull
    public String getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through the getters, so a different Drainable with the same name and version
        // also counts as equal.
        if (o instanceof Drainable) {
            Drainable that = (Drainable) o;
            return this.libraryName.equals(that.getLibraryName()) && this.version.equals(that.getVersion());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the two hashes with 1000003, letting int overflow wrap; with both hashes 0 the
        // result is 1000003 squared wrapped to int, -721379959.
        return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("LibraryVersion{libraryName=")
                .append(this.libraryName)
                .append(", version=")
                .append(this.version)
                .append("}")
                .toString();
    }
}
