package max;

/**
 * Constant order fixes ordinal() values, so reordering changes them.
 */
public enum Flexibility2 {
    FLEXIBLE_LOWER,
    FLEXIBLE_UPPER,
    INFLEXIBLE
}
