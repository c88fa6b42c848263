/*
 * Abstract base type with no members; subclasses inherit only Object's behavior.
 */
package max;

public abstract class EmptyBase {
}
