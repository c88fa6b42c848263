/*
 * Holds one shared zero-length Item array, which has no elements to change.
 */
package max;

public final class ItemArrays {
  public static final Item[] EMPTY = new Item[0];
}
