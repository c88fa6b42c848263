/*
 * Holds two int bit sets; getCombinedFlags reports their union, and clearFlag zeroes one whole
 * set.
 */
package max;

public class DualFlags {
    public int flagsA;
    public int flagsB;

    public int getCombinedFlags() {
        return flagsA | flagsB;
    }

    /**
     * Only 1 clears flagsB; any other value, including 0 or 2, clears flagsA.
     */
    public void clearFlag(int flag) {
        switch(flag) {
            case 1:
                flagsB = 0;
                break;
            default:
                flagsA = 0;
                break;
        }
    }
}
