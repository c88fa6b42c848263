/*
 * Value holder for two DataCharacter values and a FinderPattern. It has null-tolerant equality and
 * hashing over all three fields and a bracketed text form.
 */
package max;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class Triple {
    public final DataCharacter first;
    public final DataCharacter second;
    public final FinderPattern third;

    /**
     * The boolean argument is accepted but not stored.
     */
    public Triple(DataCharacter element, DataCharacter element2, FinderPattern idHolder, boolean z) {
        this.first = element;
        this.second = element2;
        this.third = idHolder;
    }

    public static boolean equalsNullable(Object o, Object o1) {
        // Two nulls are equal, while a null and a non-null are not.
        return o == null ? o1 == null : o.equals(o1);
    }

    public static int hashNullable(Object o) {
        if (o == null) {
            return 0;
        }
        return o.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Triple)) {
            return false;
        }
        Triple other2 = (Triple) other;
        return equalsNullable(this.first, other2.first) && equalsNullable(this.second, other2.second) && equalsNullable(this.third, other2.third);
    }

    @Override
    public int hashCode() {
        // XOR makes the hash ignore order: swapping first and second gives the same hash, even
        // though equals then fails unless the two are equal.
        return hashNullable(this.first) ^ hashNullable(this.second) ^ hashNullable(this.third);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[ ");
        builder.append(this.first);
        builder.append(" , ");
        builder.append(this.second);
        builder.append(" : ");
        FinderPattern idHolder = this.third;
        // The finder pattern prints as its integer value, as in "[ a , b : 3 ]", or as null when
        // absent.
        return builder.append(idHolder == null ? "null" : (Object) Integer.valueOf(idHolder.getValue())).append(" ]").toString();
    }
}
