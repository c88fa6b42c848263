/*
 * A hash set with open addressing and linear probing over a power-of-two array. add hashes through
 * mix, probes forward to a free slot or an equal key, and doubles the table once size reaches
 * maxSize. removeEntry closes the gap by moving later run entries back, so probes still find them.
 * Null keys throw on hashCode.
 */
package max;

import io.reactivex.rxjava3.internal.util.Pow2;

public final class OpenHashSet<T> {
    public T[] keys;
    public int mask;

    public int size;
    public int maxSize;

    public OpenHashSet(int expected, float f) {
        // Capacity rounds up to a power of two; for example, expected 10 and f 0.75 give capacity
        // 16, mask 15 and maxSize 12.
        int n = Pow2.roundToPowerOfTwo(expected);
        this.mask = n - 1;
        this.maxSize = (int) ((float)n * f);
        this.keys = (T[])new Object[n];
    }

    public boolean add(T t) {
        final T[] a = this.keys;
        final int mask = this.mask;
        int idx = mix(t.hashCode()) & mask;
        T v0 = a[idx];

        if (v0 != null) {
            if (v0.equals(t)) {
                return false;
            }
            do {
                // The mask wraps the probe, so 15 + 1 with mask 15 becomes 0.
                idx = idx + 1 & mask;
                T e = a[idx];
                if (e == null) {
                    break;
                }
                if (e.equals(t)) {
                    return false;
                }
            } while (true);
        }

        a[idx] = t;
        // Size already counts the new key when it is compared with the threshold.
        int n = ++this.size;
        if (n >= this.maxSize) {
            // Grow to twice the capacity and reinsert every key
            T[] oldKeys = this.keys;
            int length = oldKeys.length;
            int newCap = length << 1;
            int newMask = newCap - 1;
            Object[] newKeys = new Object[newCap];
            int x = n;
            // Scans the old array from the end, skips nulls and reinserts exactly n keys.
            while (x-- != 0) {
                while (oldKeys[--length] == null) ;
                int pos;
                if (newKeys[pos = mix(oldKeys[length].hashCode()) & newMask] != null) {
                    while (newKeys[pos = pos + 1 & newMask] != null) ;
                }

                newKeys[pos] = oldKeys[length];
            }

            this.mask = newMask;
            // The new threshold always uses 0.75, not the constructor's f; for example, capacity
            // 32 gives 24.
            this.maxSize = (int)((float)newCap * 0.75F);
            this.keys = (T[]) newKeys;
            return true;
        }

        return true;
    }

    /**
     * Shifts left entries, starting at the specified position,
     * and empties the resulting free entry.
     *
     * @param pos             a starting position.
     */
    public boolean removeEntry(final int pos, T[] a, int mask) {
        // The caller must pass the slot that holds the key being removed.
        this.size--;
        int last, slot;
        T t;

        for(int i = pos; ; i = slot) {
            slot = i + 1 & mask;
            do {
                t = a[slot];
                if (t == null) {
                    a[i] = null;
                    return true;
                }

                last = mix(t.hashCode()) & mask;
                // An entry may move back to i only if its home slot is not cyclically within (i,
                // slot]. For example, with mask 7, i 6 and slot 1, home 5 moves but home 7 stays.
                if (i <= slot) {
                    if (i >= last || last > slot) break;
                } else if (i >= last && last > slot) {
                    break;
                }

                slot = slot + 1 & mask;
            } while (true);
            // The moved entry's old slot becomes the new gap, and the loop continues from there.
            a[i] = t;
        }
    }

    public static int mix(int supplier) {
        // Multiplies by a fixed odd constant and folds the high 16 bits into the low bits, so
        // masking still depends on the high bits.
        int h = supplier * -1640531527;
        return h ^ h >>> 16;
    }
}
