/*
 * Returns a new StringBuilder already holding the given character.
 */
package max;

public final class QuoteBuilder {
   public static StringBuilder appendChar(char c) {
      return new StringBuilder().append(c);
   }
}
