package max;

/**
 * ArrayUtils contains binary searches over sorted arrays and helpers to
 * pick array sizes when growing arrays.
 */
public class ArrayUtils {
    public static final int[] EMPTY_INTS = new int[0];

    public static final long[] EMPTY_LONGS = new long[0];

    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Checks if two objects are equal. They can be null.
     *
     * @return true if both objects are equal
     */
    public static boolean objectsEqual(Object s1, Object s2) {
        return s1 == s2 || (s1 != null && s1.equals(s2));
    }

    /**
     * Binary search for a value in an int array.
     *
     * @param array the array to be searched
     * @param size  number of elements of the array to be searched
     * @param value the element to be searched for
     * @return index of the search key, if it is present in the array;
     * otherwise, the bitwise complement of the insertion point.
     **/
    public static int binarySearchInt(int[] array, int size, int value) {
        // Only the first size elements are searched, and they must be sorted ascending. With
        // duplicates, any matching index may be returned. A size of 0 returns ~0 = -1.
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows int.
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid; // value found
            }
        }
        // Example: searching 5 in {1, 3, 7} ends with lo = 2 and returns ~2 = -3. Callers recover
        // the insertion point as ~result.
        return ~lo; // value not present
    }

    /**
     * Binary search for a value in a long array.
     *
     * @param array the array to be searched
     * @param size  number of elements of the array to be searched
     * @param value the element to be searched for
     * @return index of the search key, if it is present in the array;
     * otherwise, the bitwise complement of the insertion point.
     **/
    public static int binarySearchLong(long[] array, int size, long value) {
        // Same contract as binarySearchInt, over a long array.
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final long midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid; // value found
            }
        }
        return ~lo; // value not present
    }

    /**
     * Returns an element count for an int array that fills one of the preferred byte sizes
     * chosen by {@link #idealByteArraySize(int)}.
     */
    public static int idealIntArraySize(int need) {
        // need must stay below 2^29 or need * 4 overflows. Example: need 6 gives 24 bytes, rounded
        // up to 52, which is 13 ints.
        return idealByteArraySize(need * 4) / 4;
    }

    /**
     * Returns an element count for a long array that fills one of the preferred byte sizes
     * chosen by {@link #idealByteArraySize(int)}.
     */
    public static int idealLongArraySize(int need) {
        // Example: need 3 gives 24 bytes, rounded up to 52, which is 6 longs.
        return idealByteArraySize(need * 8) / 8;
    }

    /**
     * Returns the smallest size of the form (2^i - 12), for i from 4 to 31, that is at least
     * {@code need}; returns {@code need} itself if there is none.
     */
    public static int idealByteArraySize(int need) {
        // At i = 31 the shift gives a negative number, so that step never matches; values above
        // 2^30 - 12 come back unchanged. Zero or negative need returns 4.
        for (int i = 4; i < 32; i++)
            if (need <= (1 << i) - 12)
                return (1 << i) - 12;

        return need;
    }
}
