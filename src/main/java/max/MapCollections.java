/*
 * Provides Java Set and Collection views over an index-addressed key-value store that subclasses
 * implement. Each entry sits at an index from 0 to getSize()-1, and getEntry(index, column) reads
 * its key in column 0 or its value in column 1. The views read, remove and sometimes add through
 * the abstract methods, so their changes reach the store directly. The iterators and bulk removals
 * assume removeAt shifts later entries down one index, and they step their own index back after
 * each removal. The three fields can cache one instance of each view.
 */
package max;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class MapCollections<K, V> {
    public MapCollections<K, V>.EntrySet entrySet;
    public MapCollections<K, V>.KeySet keySet;
    public MapCollections<K, V>.ValuesCollection values;

    /**
     * Walks one column by index, keys for 0 or values for 1. Its size is captured at creation and
     * adjusted only for removals made through this iterator.
     */
    public final class ColumnIterator<T> implements Iterator<T> {
        public boolean canRemove = false;
        public final int column;
        public int index;
        public int size;

        public ColumnIterator(int column) {
            this.column = column;
            this.size = MapCollections.this.getSize();
        }

        @Override
        public boolean hasNext() {
            return this.index < this.size;
        }

        @Override
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            Object t2 = MapCollections.this.getEntry(this.index, this.column);
            this.index++;
            // canRemove permits exactly one remove after each next.
            this.canRemove = true;
            return (T) t2;
        }

        @Override
        public void remove() {
            if (!this.canRemove) {
                throw new IllegalStateException();
            }
            // Stepping back before removeAt makes the next call read the entry that slides into
            // the freed slot. With 3 entries, next at index 0 and then remove leave index 0 and
            // size 2, so next returns the former second entry.
            this.index--;
            this.size--;
            this.canRemove = false;
            MapCollections.this.removeAt(this.index);
        }
    }

    /**
     * Entry view. Adding single entries, removals and toArray are unsupported, but addAll puts
     * each entry into the store.
     */
    public final class EntrySet implements Set {
        @Override
        public boolean add(Object object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection collection) {
            // Returns true only when the size changed, so an addAll that only overwrites existing
            // keys reports false.
            int out = MapCollections.this.getSize();
            for (Map.Entry<K, V> entry : (Collection<Map.Entry<K, V>>) collection) {
                MapCollections.this.put(entry.getKey(), entry.getValue());
            }
            return out != MapCollections.this.getSize();
        }

        @Override
        public void clear() {
            MapCollections.this.clear3();
        }

        @Override
        public boolean contains(Object object) {
            if (!(object instanceof Map.Entry)) {
                return false;
            }
            Map.Entry entry = (Map.Entry) object;
            // An entry matches only when its key is present and the stored value equals its value,
            // so a missing key gives false even for a null value.
            int n = MapCollections.this.indexOfKey(entry.getKey());
            if (n < 0) {
                return false;
            }
            return ArrayUtils.objectsEqual(MapCollections.this.getEntry(n, 1), entry.getValue());
        }

        @Override
        public boolean containsAll(Collection collection) {
            for (Object object : collection) {
                if (!this.contains(object)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean equals(Object object) {
            return MapCollections.setEquals(this, object);
        }

        @Override
        public int hashCode() {
            // Sums key hash XOR value hash over all entries, with null counting as 0. This is the
            // same per-entry formula MapEntryIterator.hashCode uses.
            int n = 0;
            int n2 = MapCollections.this.getSize() - 1;
            while (n2 >= 0) {
                Object object = MapCollections.this.getEntry(n2, 0);
                Object object2 = MapCollections.this.getEntry(n2, 1);
                n += (object == null ? 0 : object.hashCode()) ^ (object2 == null ? 0 : object2.hashCode());
                --n2;
            }
            return n;
        }

        @Override
        public boolean isEmpty() {
            return MapCollections.this.getSize() == 0;
        }

        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            // Each iteration gets one MapEntryIterator, which also serves as every entry it
            // returns.
            return new MapEntryIterator();
        }

        @Override
        public boolean remove(Object object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean removeAll(Collection collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean retainAll(Collection collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int size() {
            return MapCollections.this.getSize();
        }

        @Override
        public Object[] toArray() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object[] toArray(Object[] arrT) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Key view backed by column 0, in which adding is unsupported.
     */
    public final class KeySet implements Set<K> {
        @Override
        public boolean add(K k) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends K> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            MapCollections.this.clear3();
        }

        @Override
        public boolean contains(Object object) {
            return MapCollections.this.indexOfKey(object) >= 0;
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            // containsAll and removeAll go through getMap() rather than the index methods.
            Map<K, V> map = MapCollections.this.getMap();
            for (Object object : collection) {
                if (!map.containsKey(object)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean equals(Object object) {
            return MapCollections.setEquals(this, object);
        }

        @Override
        public int hashCode() {
            int n = 0;
            int n2 = MapCollections.this.getSize() - 1;
            while (n2 >= 0) {
                Object object = MapCollections.this.getEntry(n2, 0);
                n += object == null ? 0 : object.hashCode();
                --n2;
            }
            return n;
        }

        @Override
        public boolean isEmpty() {
            return MapCollections.this.getSize() == 0;
        }

        @Override
        public Iterator<K> iterator() {
            return new ColumnIterator<>(0);
        }

        @Override
        public boolean remove(Object object) {
            int n = MapCollections.this.indexOfKey(object);
            if (n >= 0) {
                MapCollections.this.removeAt(n);
                return true;
            }
            return false;
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            Map<K, V> map = MapCollections.this.getMap();
            int n = map.size();
            for (Object object : collection) {
                map.remove(object);
            }
            // Returns true when at least one key was removed.
            return n != map.size();
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            return MapCollections.retainMapKeys(MapCollections.this.getMap(), collection);
        }

        @Override
        public int size() {
            return MapCollections.this.getSize();
        }

        @Override
        public Object[] toArray() {
            return MapCollections.this.toObjectArray(0);
        }

        @Override
        public <T> T[] toArray(T[] arrT) {
            return MapCollections.this.toTypedArray(arrT, 0);
        }
    }

    /**
     * Returns itself from next, so each yielded entry reads the store at the iterator's current
     * index, and a kept entry changes as iteration moves on. next sets retained and remove clears
     * it. While retained is false, the entry methods throw IllegalStateException.
     */
    public final class MapEntryIterator implements Iterator, Map.Entry<K, V> {
        public boolean retained = false;
        /**
         * lastIndex starts at the last valid index and index starts before the first, so hasNext
         * is index < lastIndex. With no entries lastIndex is -1 and iteration ends at once.
         */
        public int lastIndex = MapCollections.this.getSize() - 1;
        public int index = -1;

        @Override
        public boolean equals(Object object) {
            if (!this.retained) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            if (!(object instanceof Map.Entry)) {
                return false;
            }
            Map.Entry entry = (Map.Entry) object;
            return ArrayUtils.objectsEqual(entry.getKey(), MapCollections.this.getEntry(this.index, 0)) && ArrayUtils.objectsEqual(entry.getValue(), MapCollections.this.getEntry(this.index, 1));
        }

        @Override
        public K getKey() {
            if (!this.retained) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            return (K) MapCollections.this.getEntry(this.index, 0);
        }

        @Override
        public V getValue() {
            if (!this.retained) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            return (V) MapCollections.this.getEntry(this.index, 1);
        }

        @Override
        public boolean hasNext() {
            return this.index < this.lastIndex;
        }

        @Override
        public int hashCode() {
            if (!this.retained) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            Object t2 = MapCollections.this.getEntry(this.index, 0);
            Object t3 = MapCollections.this.getEntry(this.index, 1);
            return (t2 == null ? 0 : t2.hashCode()) ^ (t3 == null ? 0 : t3.hashCode());
        }

        @Override
        public Object next() {
            if (!this.hasNext()) {
                throw new NoSuchElementException();
            }
            ++this.index;
            this.retained = true;
            return this;
        }

        @Override
        public void remove() {
            if (!this.retained) {
                throw new IllegalStateException();
            }
            // After removeAt, both the cursor and the bound step back. With entries a, b, c,
            // removing a at index 0 leaves index -1 and lastIndex 1, so next lands on b at index
            // 0.
            MapCollections.this.removeAt(this.index);
            this.index--;
            --this.lastIndex;
            this.retained = false;
        }

        @Override
        public V setValue(V v) {
            if (!this.retained) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            // Writes the value into the store at the current index through setValue2.
            return MapCollections.this.setValue2(this.index, v);
        }

        @Override
        public String toString() {
            // Calls getKey and getValue, so it also throws before the first next or after a
            // remove.
            return this.getKey() + "=" + this.getValue();
        }
    }

    /**
     * Value view backed by column 1, in which adding is unsupported. Value lookups and removals
     * act on the index that indexOfValue returns.
     */
    public final class ValuesCollection implements Collection<V> {
        @Override
        public boolean add(V v) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends V> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            MapCollections.this.clear3();
        }

        @Override
        public boolean contains(Object object) {
            return MapCollections.this.indexOfValue(object) >= 0;
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            for (Object object : collection) {
                if (!this.contains(object)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isEmpty() {
            return MapCollections.this.getSize() == 0;
        }

        @Override
        public Iterator<V> iterator() {
            return new ColumnIterator<>(1);
        }

        @Override
        public boolean remove(Object object) {
            // Removes only the entry at the single index indexOfValue returns, even when the value
            // occurs more than once.
            int n = MapCollections.this.indexOfValue(object);
            if (n >= 0) {
                MapCollections.this.removeAt(n);
                return true;
            }
            return false;
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            int n2 = MapCollections.this.getSize();
            boolean bl = false;
            // After each removal n and n2 step back, so the entry shifted into slot n is tested
            // next. Values x, x, y with collection {x} remove both x entries and keep y.
            for (int n = 0; n < n2; ++n) {
                if (collection.contains(MapCollections.this.getEntry(n, 1))) {
                    MapCollections.this.removeAt(n);
                    --n;
                    --n2;
                    bl = true;
                }
            }
            return bl;
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            int n2 = MapCollections.this.getSize();
            boolean bl = false;
            // Uses the same index walk as removeAll, but removes the values the collection lacks.
            for (int n = 0; n < n2; ++n) {
                if (!collection.contains(MapCollections.this.getEntry(n, 1))) {
                    MapCollections.this.removeAt(n);
                    --n;
                    --n2;
                    bl = true;
                }
            }
            return bl;
        }

        @Override
        public int size() {
            return MapCollections.this.getSize();
        }

        @Override
        public Object[] toArray() {
            return MapCollections.this.toObjectArray(1);
        }

        @Override
        public <T> T[] toArray(T[] arrT) {
            return MapCollections.this.toTypedArray(arrT, 1);
        }
    }

    /**
     * Removes every key that is not in the collection through the map's key-set iterator, and
     * reports whether the size changed.
     */
    public static <K, V> boolean retainMapKeys(Map<K, V> map, Collection<?> collection) {
        int n = map.size();
        Iterator<K> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            if (collection.contains(iterator.next())) continue;
            iterator.remove();
        }
        return n != map.size();
    }

    public static <T> boolean setEquals(Set<T> set, Object object) {
        // The same instance is equal. Otherwise the sizes must match and every element of object
        // must be in set, and a NullPointerException or ClassCastException from containsAll counts
        // as unequal.
        if (set == object) {
            return true;
        }
        if (object instanceof Set) {
            Set other = (Set) object;
            try {
                return set.size() == other.size() && set.containsAll(other);
            } catch (NullPointerException | ClassCastException exception) {
                return false;
            }
        }
        return false;
    }

    public abstract void clear3();

    /**
     * Column 0 reads the key and column 1 reads the value of the entry at index.
     */
    public abstract Object getEntry(int index, int column);

    public abstract Map<K, V> getMap();

    public abstract int getSize();

    public abstract int indexOfKey(Object key);

    public abstract int indexOfValue(Object value);

    public abstract void put(K key, V value);

    /**
     * Callers here assume that the entries after index move down by one.
     */
    public abstract void removeAt(int index);

    public abstract V setValue2(int index, V value);

    /**
     * Copies column n, keys for 0 or values for 1, into a new array of length getSize().
     */
    public Object[] toObjectArray(int n) {
        int n2 = this.getSize();
        Object[] arrobject = new Object[n2];
        for (int i2 = 0; i2 < n2; ++i2) {
            arrobject[i2] = this.getEntry(i2, n);
        }
        return arrobject;
    }

    public <T> T[] toTypedArray(T[] arrT, int n) {
        int n2 = this.getSize();
        T[] arrT2 = arrT;
        // A too-short array is replaced by a new one of the same component type and exact size.
        if (arrT.length < n2) {
            arrT2 = (T[]) Array.newInstance(arrT.getClass().getComponentType(), n2);
        }
        for (int i = 0; i < n2; ++i) {
            arrT2[i] = (T) this.getEntry(i, n);
        }
        // A longer array gets null in the slot after the last element, as Collection.toArray(T[])
        // specifies. Copying 2 entries into a 5-slot array puts null at slot 2 and leaves slots 3
        // and 4 as they were.
        if (arrT2.length > n2) {
            arrT2[n2] = null;
        }
        return arrT2;
    }
}
