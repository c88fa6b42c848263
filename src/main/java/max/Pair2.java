package max;

import java.io.Serializable;

public final class Pair2<K, V> implements Serializable {
    public final K key;
    public final V value;

    public Pair2(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Pair2)){
            return false;
        }
        Pair2 pair = (Pair2) obj;
        return (this.key == null ? pair.key == null : this.key.equals(pair.key)) &&
                (this.value == null ? pair.value == null : this.value.equals(pair.value));
    }

    @Override
    public int hashCode() {
        // A null key or value counts as 0, matching equals. Because of the XOR, swapped pairs such
        // as (a, b) and (b, a) hash alike, and a pair whose key equals its value hashes to 0.
        int keyHash = key == null ? 0 : key.hashCode();
        int valueHash = value == null ? 0 : value.hashCode();
        return keyHash ^ valueHash;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
