package max;

/**
 * Pairs a character with the index passed to IndexedItem.
 */
public final class IndexedChar extends IndexedItem {

    public final char character;

    public IndexedChar(int i, char c) {
        super(i);
        this.character = c;
    }
}
