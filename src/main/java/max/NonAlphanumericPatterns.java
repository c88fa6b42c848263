/*
 * Shared matcher for any single character that is neither a Unicode letter nor a digit.
 */
package max;

public final class NonAlphanumericPatterns {
    public static final PatternMatcher NON_ALPHANUMERIC = new PatternMatcher("[^\\p{L}\\p{Digit}]");
}
