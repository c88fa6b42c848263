/*
 * Three named flexibility states; no behavior is attached to them here.
 */
package max;

public enum Flexibility {
    FLEXIBLE_LOWER,
    FLEXIBLE_UPPER,
    INFLEXIBLE
}
