/*
 * Immutable name and number with a visibility flag. Equality and hash cover all three fields.
 * toString hashes the name and number through PiiRedactor, so the pair can be logged without raw
 * values.
 */
package max;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class NameNumberPair {
    public static final AppLog2 LOG = new AppLog2(NameNumberPair.class);
    public final String name;
    public final String number;
    public final boolean isVisible;

    public NameNumberPair(String name, String number, boolean isVisible) {
        super();
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(number, "number");
        this.name = name;
        this.number = number;
        this.isVisible = isVisible;
        AppLog2 log = LOG;
        toString();
        Objects.requireNonNull(log);
    }

    // Bit 4 of the mask means isVisible was omitted and defaults to true.
    public NameNumberPair(String name, String number, boolean isVisible, int defaultsMask) {
        // For example, mask 4 or 5 with isVisible false gives a visible pair, while mask 0 or 3
        // keeps it false.
        this(name, number, (defaultsMask & 4) != 0 ? true : isVisible);
    }

    @Override
    public String toString() {
        PiiRedactor redactor = PiiRedactor.instance;
        return redactor.hash(name) + " " + redactor.hash(number);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NameNumberPair)) {
            return false;
        } else {
            NameNumberPair pair = (NameNumberPair) other;
            return !Intrinsics.areEqual(name, pair.name) ? false : (!Intrinsics.areEqual(number, pair.number) ? false : isVisible == pair.isVisible);
        }
    }

    @Override
    public int hashCode() {
        // The hash is (name.hashCode() * 31 + number.hashCode()) * 31, plus 1 if visible or 0 if
        // not. Pairs that are equal under equals therefore get equal hashes.
        int result = name.hashCode();
        result = ((result * 31) + number.hashCode()) * 31;
        final boolean visible;
        if (isVisible) {
            visible = true;
        } else {
            visible = false;
        }

        int flag = visible ? 1 : 0;
        if (visible) {
            flag = 1;
        }

        return result + flag;
    }
}
