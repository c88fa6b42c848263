/*
 * Declares an empty class with no fields, methods or behavior.
 */
package max;

public class LogPlaceholder {
}
