/*
 * Three strictness levels, each carrying a lowercase label, with checks for the ignore and warn
 * levels.
 */
package max;

public enum Strictness {
    IGNORE("ignore"),
    WARN("warn"),
    STRICT("strict");

    public final String label;

    Strictness(String label) {
        this.label = label;
    }

    public final boolean isIgnore() {
        return this == IGNORE;
    }

    public final boolean isWarn() {
        return this == WARN;
    }
}
