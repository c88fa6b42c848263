/*
 * Abstract base for items that carry an integer index, fixed once at construction.
 */
package max;

public abstract class IndexedItem
{
    public final int index;

    public IndexedItem(int index)
    {
        this.index = index;
    }
}
