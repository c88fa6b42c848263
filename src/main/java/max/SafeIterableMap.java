/*
 * Keeps key-value pairs in insertion order in a doubly linked list of Node2 entries and lets
 * entries be removed while an iteration is in progress. Every iterator it hands out is recorded in
 * a WeakHashMap, and remove notifies each recorded iterator before unlinking the node so the
 * iterator can move off it; iterators no longer referenced drop out of that map. Lookups scan
 * linearly from head, and stored keys must be non-null for find to work.
 */
package max;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * head and tail are both null exactly when the list is empty; append and remove keep them and
     * the prev and next links in step.
     */
    public Node2<K, V> head;
    public WeakHashMap<SupportRemove<K, V>, Boolean> iterators = new WeakHashMap<>();

    public int size = 0;
    public Node2<K, V> tail;

    public interface SupportRemove<K, V> {
        void onRemoved(Node2<K, V> entry);
    }

    /**
     * Returns the first node from head whose key equals k, or null; if append was used to add a
     * duplicate key, the later node is never found.
     */
    public Node2<K, V> find(K k) {
        Node2<K, V> node = this.head;
        while (node != null && !node.key.equals(k)) {
            node = node.next;
        }
        return node;
    }

    public IteratorWithAdditions iteratorWithAdditions() {
        IteratorWithAdditions iteratorWithAdditions = new IteratorWithAdditions();
        this.iterators.put(iteratorWithAdditions, false);
        return iteratorWithAdditions;
    }

    /**
     * Adds without checking for an existing key, so putIfAbsent is the path for unique keys. On an
     * empty list the new node becomes both head and tail.
     */
    public Node2<K, V> append(K k, V v) {
        Node2<K, V> node = new Node2<>(k, v);
        this.size++;
        Node2<K, V> node2 = this.tail;
        if (node2 == null) {
            this.head = node;
            this.tail = node;
        } else {
            node2.next = node;
            node.prev = node2;
            this.tail = node;
        }
        return node;
    }

    /**
     * Returns the existing value and leaves the map unchanged when the key is present; otherwise
     * appends and returns null.
     */
    public V putIfAbsent(K k, V v) {
        Node2<K, V> nodeFind = find(k);
        if (nodeFind != null) {
            return nodeFind.value;
        }
        append(k, v);
        return null;
    }

    public V remove(K k) {
        Node2<K, V> nodeFind = find(k);
        if (nodeFind == null) {
            return null;
        }
        this.size--;
        // Iterators are told before the node is unlinked, so they can still read its prev and next
        // links to step off it.
        if (!this.iterators.isEmpty()) {
            Iterator<SupportRemove<K, V>> it = this.iterators.keySet().iterator();
            while (it.hasNext()) {
                it.next().onRemoved(nodeFind);
            }
        }
        // Splices the node out; when it was head or tail its neighbor takes that role, and
        // removing the only node leaves both null.
        Node2<K, V> node = nodeFind.prev;
        if (node != null) {
            node.next = nodeFind.next;
        } else {
            this.head = nodeFind.next;
        }
        Node2<K, V> node2 = nodeFind.next;
        if (node2 != null) {
            node2.prev = node;
        } else {
            this.tail = node;
        }
        // Clearing the links stops a caller holding the removed node from walking back into the
        // list.
        nodeFind.next = null;
        nodeFind.prev = null;
        return nodeFind.value;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator<K, V> ascendingIterator = new AscendingIterator<>(this.head, this.tail);
        this.iterators.put(ascendingIterator, false);
        return ascendingIterator;
    }

    public abstract static class ListIteratorBase<K, V> implements Iterator<Map.Entry<K, V>>, SupportRemove<K, V> {
        public Node2<K, V> cursor;
        public Node2<K, V> end;

        public abstract Node2<K, V> cursorStep(Node2<K, V> start);

        public abstract Node2<K, V> endStep(Node2<K, V> start);

        public ListIteratorBase(Node2<K, V> cursor, Node2<K, V> end) {
            this.end = end;
            this.cursor = cursor;
        }

        /**
         * Keeps the walk valid when a node it points at is removed. Ascending over A, B, C with
         * cursor B and end C: removing B moves cursor to C; removing C instead moves end back to
         * B, so the walk stops after B. Removing the node that is both cursor and end ends the
         * walk.
         */
        @Override
        public void onRemoved(Node2<K, V> entry) {
            Node2<K, V> node = null;
            if (this.end == entry && entry == this.cursor) {
                this.cursor = null;
                this.end = null;
            }
            Node2<K, V> node2 = this.end;
            if (node2 == entry) {
                this.end = endStep(node2);
            }
            Node2<K, V> node3 = this.cursor;
            if (node3 == entry) {
                Node2<K, V> node4 = this.end;
                if (node3 != node4 && node4 != null) {
                    node = cursorStep(node3);
                }
                this.cursor = node;
            }
        }

        @Override
        public boolean hasNext() {
            return this.cursor != null;
        }

        /**
         * Returns the current node and advances, except that reaching end sets cursor to null.
         * Ascending over A, B, C, calls return A, B, C, after which hasNext is false.
         */
        @Override
        public Map.Entry<K, V> next() {
            Node2<K, V> node = this.cursor;
            Node2<K, V> node2 = this.end;
            Node2<K, V> node3 = null;
            if (node != node2 && node2 != null) {
                node3 = cursorStep(node);
            }
            this.cursor = node3;
            return node;
        }
    }

    /**
     * Unlike the ranged iterators, hasNext follows live next links, so entries appended after
     * creation are still visited.
     */
    public class IteratorWithAdditions implements Iterator<Map.Entry<K, V>>, SupportRemove<K, V> {
        public boolean atStart;
        public Node2<K, V> current;

        public IteratorWithAdditions() {
            this.atStart = true;
        }

        @Override
        public void onRemoved(Node2<K, V> entry) {
            Node2<K, V> node = this.current;
            // When current is removed it steps back to prev, so the following next call lands on
            // the node after the removed one; with no prev it restarts from head.
            if (entry == node) {
                this.current = node.prev;
                this.atStart = this.current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (this.atStart) {
                return SafeIterableMap.this.head != null;
            }
            Node2<K, V> node = this.current;
            return (node == null || node.next == null) ? false : true;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (this.atStart) {
                this.atStart = false;
                this.current = SafeIterableMap.this.head;
            } else {
                Node2<K, V> node = this.current;
                this.current = node != null ? node.next : null;
            }
            return this.current;
        }
    }

    public static class AscendingIterator<K, V> extends ListIteratorBase<K, V> {
        public AscendingIterator(Node2<K, V> cursor, Node2<K, V> end) {
            super(cursor, end);
        }

        @Override
        public Node2<K, V> endStep(Node2<K, V> current) {
            return current.prev;
        }

        @Override
        public Node2<K, V> cursorStep(Node2<K, V> current) {
            return current.next;
        }
    }

    /**
     * Mirror of AscendingIterator: the cursor moves through prev links, and a removed end moves to
     * next.
     */
    public static class DescendingIterator<K, V> extends ListIteratorBase<K, V> {
        public DescendingIterator(Node2<K, V> cursor, Node2<K, V> end) {
            super(cursor, end);
        }

        @Override
        public Node2<K, V> endStep(Node2<K, V> current) {
            return current.next;
        }

        @Override
        public Node2<K, V> cursorStep(Node2<K, V> current) {
            return current.prev;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap safeIterableMap = (SafeIterableMap) obj;
        // Maps of different size are unequal without walking them; otherwise entries are compared
        // pairwise in order by key and value, so the same pairs in another order are unequal.
        if (this.size != safeIterableMap.size) {
            return false;
        }
        Iterator<Map.Entry<K, V>> it = iterator();
        Iterator<Map.Entry<K, V>> it2 = safeIterableMap.iterator();
        while (it.hasNext() && it2.hasNext()) {
            Map.Entry<K, V> next = it.next();
            Map.Entry<K, V> next2 = it2.next();
            if ((next == null && next2 != null) || (next != null && !next.equals(next2))) {
                return false;
            }
        }
        return (it.hasNext() || it2.hasNext()) ? false : true;
    }

    @Override
    public int hashCode() {
        Iterator<Map.Entry<K, V>> it = iterator();
        int iHashCode = 0;
        while (it.hasNext()) {
            iHashCode += it.next().hashCode();
        }
        return iHashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            sb.append(it.next().toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public static class Node2<K, V> implements Map.Entry<K, V> {

        public final K key;
        public Node2<K, V> next;
        public Node2<K, V> prev;

        public final V value;

        public Node2(K k, V v) {
            this.key = k;
            this.value = v;
        }

        @Override
        public K getKey() {
            return this.key;
        }

        @Override
        public V getValue() {
            return this.value;
        }

        @Override
        public V setValue(V value) {
            // Entries are fixed once created; changing a value takes a remove followed by a new
            // put.
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node2)) {
                return false;
            }
            Node2 node2 = (Node2) obj;
            return this.key.equals(node2.key) && this.value.equals(node2.value);
        }

        @Override
        public int hashCode() {
            // XOR of key and value hashes, the form Map.Entry specifies for entry hashing.
            return this.key.hashCode() ^ this.value.hashCode();
        }

        @Override
        public String toString() {
            return this.key + "=" + this.value;
        }
    }
}
