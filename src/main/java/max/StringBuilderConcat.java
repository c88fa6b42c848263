/*
 * Joins five alternating string and int values into a new StringBuilder. For example, ("a", 1,
 * "b", 2, "c") gives "a1b2c".
 */
package max;

public final class StringBuilderConcat {
  public static StringBuilder concatToBuilder(
      String value1, int value2, String value3, int value4, String value5) {
    return new StringBuilder()
        .append(value1)
        .append(value2)
        .append(value3)
        .append(value4)
        .append(value5);
  }
}
