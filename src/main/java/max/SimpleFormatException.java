/*
 * SimpleFormatException is a BaseFormatException subtype that adds no members.
 */
package max;

public final class SimpleFormatException extends BaseFormatException {}
