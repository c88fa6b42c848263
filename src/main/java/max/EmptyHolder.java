/*
 * An empty public class with no fields, methods or constructors declared.
 */
package max;

public class EmptyHolder {
}
