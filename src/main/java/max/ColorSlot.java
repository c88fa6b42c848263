/*
 * A slot that holds the two base values, a fixed color source and a mutable count.
 */
package max;

public final class ColorSlot extends BaseSlot {
    public int count;
    public final ColorSource source;

    public ColorSlot(int first, int second, ColorSource colorSource) {
        super(first, second);
        this.source = colorSource;
    }
}
