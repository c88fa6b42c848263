/*
 * Declares a public subclass of BaseType that adds no members.
 */
package max;

public class ExtendedBase extends BaseType {
}
