/*
 * Sends both integer draws to the Random returned by getRandom, fetched again on each call. The
 * bounded draw throws IllegalArgumentException when the bound is not positive.
 */
package max;

import java.util.Random;

public abstract class RandomNumberSource extends Product {
    public abstract Random getRandom();

    @Override
    public int nextInt2() {
        return this.getRandom().nextInt();
    }

    @Override
    public int nextIntBounded(int bound) {
        return this.getRandom().nextInt(bound);
    }
}
