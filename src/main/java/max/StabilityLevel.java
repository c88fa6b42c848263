/*
 * Three constants in the order STABLE, FIR_UNSTABLE, IR_UNSTABLE, with ordinals 0 to 2.
 */
package max;

public enum StabilityLevel {
    STABLE,
    FIR_UNSTABLE,
    IR_UNSTABLE;

    StabilityLevel() {
    }
}
