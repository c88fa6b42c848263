/*
 * Empty abstract class with no members, serving only as a common supertype.
 */
package max;

public abstract class BaseTask {}
