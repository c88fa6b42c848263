package max;

import java.io.Serializable;
import java.util.Objects;

public final class Pair2<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair2(A a, B b) {
        this.first = a;
        this.second = b;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair2)) {
            return false;
        }
        Pair2 pair2 = (Pair2) obj;
        return Objects.equals(this.first, pair2.first) && Objects.equals(this.second, pair2.second);
    }

    @Override
    public int hashCode() {
        A a = this.first;
        int i = 0;
        // Hash is 31 * hash(first) + hash(second), with null as 0: hashes 2 and 3 give 65.
        int hashCode = (a != null ? a.hashCode() : 0) * 31;
        B b = this.second;
        if (b != null) {
            i = b.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
