/*
 * Holds one shared sentinel object, a BracketedString labelled CONDITION_FALSE.
 */
package max;

public final class Constants {
    public static final Object CONDITION_FALSE = new BracketedString("CONDITION_FALSE");
}
