/*
 * A Set kept in two parallel arrays. Hashes holds element hash codes in ascending order, and array
 * holds each element at the same position as its hash. Lookups binary-search the hashes and then
 * scan the run of equal hashes for an equal element. Insertions and removals shift both arrays
 * together. Backing arrays of length 4 and 8 are recycled through two static free lists shared by
 * every instance and guarded by a lock on the class: recycle feeds them and allocArrays draws from
 * them. A null element is stored with hash 0.
 */
package max;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet<E> implements Collection<E>, Set<E> {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    /**
     * Head of a chain of spare length-8 object arrays. Slot 0 of each spare array points to the
     * next one, and slot 1 holds its paired int array. sizeEightCacheSize counts the chain, and
     * the four-slot fields below work the same way.
     */
    public static Object[] sizeEightCache;
    public static int sizeEightCacheSize;
    public static Object[] sizeFourCache;
    public static int sizeFourCacheSize;
    /**
     * Only the first size entries of array and hashes are in use.
     */
    public Object[] array;
    public MapCollections<E, E> collections;
    public int[] hashes;
    public int size;

    // keeps up to 10 spare array pairs of size 4 and 8 for reuse
    public static void recycle(int[] oldHashes, Object[] oldArray, int oldSize) {
        // Slot 0 of the old array becomes the chain link and slot 1 holds the hashes reference.
        // Slots 2 up to oldSize - 1 are cleared so cached arrays keep no elements. Arrays of any
        // other length, and any beyond ten per list, are dropped. The lock is on the class because
        // the lists are static.
        if (oldHashes.length == 8) {
            synchronized (ArraySet.class) {
                if (sizeEightCacheSize < 10) {
                    oldArray[0] = sizeEightCache;
                    oldArray[1] = oldHashes;
                    for (int index = oldSize - 1; index >= 2; index--) {
                        oldArray[index] = null;
                    }
                    sizeEightCache = oldArray;
                    sizeEightCacheSize++;
                }
            }
        } else if (oldHashes.length == 4) {
            synchronized (ArraySet.class) {
                if (sizeFourCacheSize < 10) {
                    oldArray[0] = sizeFourCache;
                    oldArray[1] = oldHashes;
                    for (int index = oldSize - 1; index >= 2; index--) {
                        oldArray[index] = null;
                    }
                    sizeFourCache = oldArray;
                    sizeFourCacheSize++;
                }
            }
        }
    }

    /**
     * Takes a cached pair when capacity is exactly 4 or 8 and one is available, clearing its two
     * link slots before use; otherwise it allocates fresh arrays. It replaces hashes and array
     * outright, so callers must keep references to the old arrays if they need to copy from them.
     */
    public final void allocArrays(int capacity) {
        Object[] cached;
        if (capacity == 8) {
            synchronized (ArraySet.class) {
                cached = sizeEightCache;
                if (cached != null) {
                    this.array = cached;
                    sizeEightCache = (Object[]) cached[0];
                    this.hashes = (int[]) cached[1];
                    cached[1] = null;
                    cached[0] = null;
                    sizeEightCacheSize--;
                    return;
                }
            }
        } else if (capacity == 4) {
            synchronized (ArraySet.class) {
                cached = sizeFourCache;
                if (cached != null) {
                    this.array = cached;
                    sizeFourCache = (Object[]) cached[0];
                    this.hashes = (int[]) cached[1];
                    cached[1] = null;
                    cached[0] = null;
                    sizeFourCacheSize--;
                    return;
                }
            }
        }
        this.hashes = new int[capacity];
        this.array = new Object[capacity];
    }

    /**
     * Returns the index of an element equal to key, or a negative value whose bitwise complement
     * is the insertion point that add relies on. Example: hashes [3, 5, 5, 9] and a new key with
     * hash 5 that matches neither element. The forward scan stops at end 3, so the result is ~3 =
     * -4, and add inserts at position 3, after the run of equal hashes. An empty set gives -1,
     * whose complement 0 is the insertion point.
     */
    public final int findIndex(Object key, int hash) {
        int count = this.size;
        if (count == 0) {
            return -1;
        }
        int found = ArrayUtils.binarySearchInt(this.hashes, count, hash);
        if (found < 0) {
            return found;
        }
        if (key.equals(this.array[found])) {
            return found;
        }
        int end;
        // Hash collisions are allowed, so the binary search may land anywhere in a run of equal
        // hashes, and both directions must be scanned.
        for (end = found + 1; end < count && this.hashes[end] == hash; end++) {
            if (key.equals(this.array[end])) {
                return end;
            }
        }
        for (int index = found - 1; index >= 0 && this.hashes[index] == hash; index--) {
            if (key.equals(this.array[index])) {
                return index;
            }
        }
        return ~end;
    }

    /**
     * Same search as findIndex, but for the null element, which is stored with hash 0 and matched
     * by reference rather than equals.
     */
    public final int indexOfNull() {
        int count = this.size;
        if (count == 0) {
            return -1;
        }
        int found = ArrayUtils.binarySearchInt(this.hashes, count, 0);
        if (found < 0) {
            return found;
        }
        if (this.array[found] == null) {
            return found;
        }
        int end;
        for (end = found + 1; end < count && this.hashes[end] == 0; end++) {
            if (this.array[end] == null) {
                return end;
            }
        }
        for (int index = found - 1; index >= 0 && this.hashes[index] == 0; index--) {
            if (this.array[index] == null) {
                return index;
            }
        }
        return ~end;
    }

    @Override
    public boolean add(E value) {
        int index;
        int hash;
        if (value == null) {
            index = indexOfNull();
            hash = 0;
        } else {
            hash = value.hashCode();
            index = findIndex(value, hash);
        }
        if (index >= 0) {
            return false;
        }
        int insertAt = ~index;
        int count = this.size;
        int[] oldHashes = this.hashes;
        if (count >= oldHashes.length) {
            // Growth is 4 slots while there are fewer than 4 elements, 8 while there are 4 to 7,
            // and then one and a half times the count. For example, 8 elements grow to 12 and 12
            // grow to 18.
            int newCapacity = 4;
            if (count >= 8) {
                newCapacity = (count >> 1) + count;
            } else if (count >= 4) {
                newCapacity = 8;
            }
            Object[] oldArray = this.array;
            allocArrays(newCapacity);
            int[] newHashes = this.hashes;
            if (newHashes.length > 0) {
                // Whole old arrays are copied because count equals their length here. The old pair
                // then goes to a cache only if it has length 4 or 8.
                System.arraycopy(oldHashes, 0, newHashes, 0, oldHashes.length);
                System.arraycopy(oldArray, 0, this.array, 0, oldArray.length);
            }
            recycle(oldHashes, oldArray, this.size);
        }
        int currentSize = this.size;
        if (insertAt < currentSize) {
            int[] currentHashes = this.hashes;
            int next = insertAt + 1;
            System.arraycopy(currentHashes, insertAt, currentHashes, next, currentSize - insertAt);
            Object[] currentArray = this.array;
            System.arraycopy(currentArray, insertAt, currentArray, next, this.size - insertAt);
        }
        this.hashes[insertAt] = hash;
        this.array[insertAt] = value;
        this.size++;
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        int required = this.size + collection.size();
        int[] oldHashes = this.hashes;
        boolean z = false;
        // Grows once to hold every incoming element, duplicates included, so capacity can exceed
        // the final size. Each element then goes through add, which skips ones already present.
        if (oldHashes.length < required) {
            Object[] oldArray = this.array;
            allocArrays(required);
            int count = this.size;
            if (count > 0) {
                System.arraycopy(oldHashes, 0, this.hashes, 0, count);
                System.arraycopy(oldArray, 0, this.array, 0, this.size);
            }
            recycle(oldHashes, oldArray, this.size);
        }
        for (E value : collection) {
            z |= add(value);
        }
        return z;
    }

    @Override
    public void clear() {
        int count = this.size;
        // An empty set is left as is; otherwise the arrays go to the cache and the shared empty
        // arrays take their place.
        if (count != 0) {
            recycle(this.hashes, this.array, count);
            this.hashes = EMPTY_INTS;
            this.array = EMPTY_OBJECTS;
            this.size = 0;
        }
    }

    @Override
    public boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        for (Object obj : collection) {
            if (!contains(obj)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Set)) {
            return false;
        }
        Set set = (Set) obj;
        if (this.size != set.size()) {
            return false;
        }
        // Membership is checked through the other set's contains. A NullPointerException or
        // ClassCastException it throws for an element makes the sets unequal rather than
        // propagating.
        try {
            for (int i = 0; i < this.size; i++) {
                if (!set.contains(this.array[i])) {
                    return false;
                }
            }
            return true;
        } catch (NullPointerException | ClassCastException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Sums the stored hashes, which equals the sum of element hash codes with null counting as
        // 0.
        int[] currentHashes = this.hashes;
        int count = this.size;
        int result = 0;
        for (int i = 0; i < count; i++) {
            result += currentHashes[i];
        }
        return result;
    }

    public int indexOf(Object obj) {
        return obj == null ? indexOfNull() : findIndex(obj, obj.hashCode());
    }

    @Override
    public boolean isEmpty() {
        return this.size <= 0;
    }

    @Override
    public Iterator<E> iterator() {
        // The collections helper and its key-set view are created on first use and reused by later
        // calls.
        if (this.collections == null) {
            this.collections = (MapCollections<E, E>) new ArraySetCollections(this);
        }
        MapCollections<E, E> mapCollections = this.collections;
        if (mapCollections.keySet == null) {
            mapCollections.keySet = mapCollections.new KeySetView();
        }
        return mapCollections.keySet.iterator();
    }

    @Override
    public boolean remove(Object obj) {
        int indexOf = indexOf(obj);
        if (indexOf >= 0) {
            removeAt(indexOf);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean z = false;
        for (Object obj : collection) {
            z |= remove(obj);
        }
        return z;
    }

    public E removeAt(int index) {
        Object[] oldArray = this.array;
        Object removed = oldArray[index];
        int count = this.size;
        // Removing the only element releases the arrays instead of shifting.
        if (count <= 1) {
            recycle(this.hashes, oldArray, count);
            this.hashes = EMPTY_INTS;
            this.array = EMPTY_OBJECTS;
            this.size = 0;
        } else {
            int[] oldHashes = this.hashes;
            int capacity = 8;
            // Shrinks when capacity exceeds 8 and the count before removal is under a third of it.
            // The new capacity is the count times one and a half above 8 elements, otherwise 8;
            // for example, 9 elements in 30 slots move into 13. Elements before and after index
            // are copied around the removed slot.
            if (oldHashes.length > 8 && count < oldHashes.length / 3) {
                // shrink the backing arrays
                allocArrays(count > 8 ? count + (count >> 1) : capacity);
                this.size--;
                if (index > 0) {
                    System.arraycopy(oldHashes, 0, this.hashes, 0, index);
                    System.arraycopy(oldArray, 0, this.array, 0, index);
                }
                int newSize = this.size;
                if (index < newSize) {
                    int next = index + 1;
                    System.arraycopy(oldHashes, next, this.hashes, index, newSize - index);
                    System.arraycopy(oldArray, next, this.array, index, this.size - index);
                }
            } else {
                int newSize = count - 1;
                this.size = newSize;
                if (index < newSize) {
                    int next = index + 1;
                    System.arraycopy(oldHashes, next, oldHashes, index, newSize - index);
                    Object[] currentArray = this.array;
                    System.arraycopy(currentArray, next, currentArray, index, this.size - index);
                }
                // The freed last slot is cleared so the array does not keep a reference to the
                // removed element.
                this.array[this.size] = null;
            }
        }
        return (E) removed;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean z = false;
        // Walks backward so that the left shift in removeAt does not skip the next element to
        // check.
        for (int i = this.size - 1; i >= 0; i--) {
            if (!collection.contains(this.array[i])) {
                removeAt(i);
                z = true;
            }
        }
        return z;
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public Object[] toArray() {
        int count = this.size;
        Object[] result = new Object[count];
        System.arraycopy(this.array, 0, result, 0, count);
        return result;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(this.size * 14);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Object obj = this.array[i];
            // A set that contains itself prints a placeholder instead of recursing.
            if (obj != this) {
                sb.append(obj);
            } else {
                sb.append("(this Set)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    public ArraySet(int capacity) {
        if (capacity == 0) {
            this.hashes = EMPTY_INTS;
            this.array = EMPTY_OBJECTS;
        } else {
            allocArrays(capacity);
        }
        this.size = 0;
    }

    @Override
    public <T> T[] toArray(T[] target) {
        // A target that is too small is replaced by a new array of the same component type. A
        // larger one gets null just after the last element, as Collection.toArray requires.
        if (target.length < this.size) {
            target = (T[]) Array.newInstance(target.getClass().getComponentType(), this.size);
        }
        System.arraycopy(this.array, 0, target, 0, this.size);
        int length = target.length;
        int count = this.size;
        if (length > count) {
            target[count] = null;
        }
        return target;
    }

    public ArraySet() {
        this(0);
    }
}
