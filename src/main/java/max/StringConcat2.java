package max;

public final class StringConcat2 {
  /**
   * Ints become decimal text; a null string appears as "null".
   */
  public static String concat(String str, int i, String str2, int i2, String str3) {
    return str + i + str2 + i2 + str3;
  }
}
