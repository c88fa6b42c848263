/*
 * Enumerates three constants, FOR_SUBTYPING, FOR_INCORPORATION and FROM_EXPRESSION, with no extra
 * state.
 */
package max;

public enum SubtypingMode {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION;

    private SubtypingMode() {
    }
}
