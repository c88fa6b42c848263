/*
 * Small object utilities: a builder that prints an object's simple class name with added key=value
 * pairs, and a null-tolerant equality test.
 */
package max;


import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ObjectHelper {

    public static final class ToStringHelper {
        public final Object reference;
        public final List<String> valueStrings;

        /**
         * The second argument is ignored; a null obj fails at once with the message "null
         * reference".
         */
        public ToStringHelper(Object obj, Object marker) {
            Objects.requireNonNull(obj, "null reference");
            this.reference = obj;
            this.valueStrings = new ArrayList<>();
        }

        @RecentlyNonNull
        public final ToStringHelper add(@RecentlyNonNull String str, Object obj) {
            String value = String.valueOf(obj);
            // Capacity is sized exactly for "key=value"; a null value is stored as the text "null"
            // through String.valueOf.
            valueStrings.add(new StringBuilder(str.length() + 1 + value.length()).append(str).append("=").append(value).toString());
            return this;
        }

        @Override
        @RecentlyNonNull
        public final String toString() {
            StringBuilder sb = new StringBuilder(100);
            sb.append(reference.getClass().getSimpleName()).append('{');
            // Pairs are joined with ", " and no trailing separator, so an object of class Foo with
            // add("a", 1) and add("b", null) prints "Foo{a=1, b=null}", and with no pairs prints
            // "Foo{}".
            int size = valueStrings.size();
            for (int i = 0; i < size; i++) {
                sb.append(valueStrings.get(i));
                if (i < size - 1) {
                    sb.append(", ");
                }
            }
            return sb.append('}').toString();
        }
    }

    /**
     * True when both are the same reference, including both null; otherwise a non-null a decides
     * through its own equals, and a null a with a non-null b gives false.
     */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
