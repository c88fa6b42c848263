/*
 * An unchecked subtype of IllegalArgumentException that adds no constructors or members of its
 * own.
 */
package max;

public final class InvalidPatternException extends IllegalArgumentException {}
