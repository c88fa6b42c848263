/*
 * Adds nothing of its own; every member comes from DeprecatedCompat.
 */
package max;

public class LegacyCompat extends DeprecatedCompat {
}
