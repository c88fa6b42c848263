/*
 * Maps int keys to objects using two parallel arrays, with keys kept sorted so lookups are binary
 * searches. Removal only marks a slot with the DELETED sentinel and sets mGarbage; gc later
 * compacts the live entries. The index-based methods run gc first, so positions 0 to size minus
 * one are dense. Keys larger than every stored key are appended directly, and others go through
 * sorted insertion.
 */
package max;

public class SparseObjectArray<E> implements Cloneable {
   /**
    * Sentinel compared by reference to mark removed slots.
    */
   public static final Object DELETED = new Object();
   /**
    * True while at least one slot holds DELETED and mSize still counts it.
    */
   public boolean mGarbage = false;
   public int[] mKeys;
   public int mSize;
   public Object[] mValues;

   public SparseObjectArray() {
      int capacity = ArrayUtils.idealIntArraySize(10);
      this.mKeys = new int[capacity];
      this.mValues = new Object[capacity];
   }

   // drops removed entries and closes the gaps they leave
   public final void gc() {
      // With keys [1, 3, 5] and values [a, DELETED, c], key 5 and c move to slot 1, slot 2's value
      // is nulled and mSize becomes 2.
      int size = this.mSize;
      int[] keys = this.mKeys;
      Object[] values = this.mValues;
      int to = 0;

      for (int from = 0; from < size; ++from) {
         Object value = values[from];
         if (value != DELETED) {
            if (from != to) {
               keys[to] = keys[from];
               values[to] = value;
               values[from] = null;
            }

            ++to;
         }
      }

      this.mGarbage = false;
      this.mSize = to;
   }

   public void put(int key, E value) {
      int size = this.mSize;
      // A key not above the last stored key may already exist or must go in the middle, so it
      // takes the binary-search path.
      if (size != 0 && key <= this.mKeys[size - 1]) {
         this.insert(key, value);
      } else {
         // Compacting first may free room and avoid growing the arrays.
         if (this.mGarbage && this.mSize >= this.mKeys.length) {
            this.gc();
         }

         size = this.mSize;
         if (size >= this.mKeys.length) {
            int capacity = ArrayUtils.idealIntArraySize(size + 1);
            int[] newKeys = new int[capacity];
            Object[] newValues = new Object[capacity];
            System.arraycopy(this.mKeys, 0, newKeys, 0, this.mKeys.length);
            System.arraycopy(this.mValues, 0, newValues, 0, this.mValues.length);
            this.mKeys = newKeys;
            this.mValues = newValues;
         }

         this.mKeys[size] = key;
         this.mValues[size] = value;
         this.mSize = size + 1;
      }
   }

   @Override
   public SparseObjectArray<E> clone() {
      SparseObjectArray<E> copy;
      try {
         copy = (SparseObjectArray<E>)super.clone();
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }

      // Both arrays are copied so the clone's structure is independent; the stored objects
      // themselves are shared.
      copy.mKeys = (int[])this.mKeys.clone();
      copy.mValues = (Object[])this.mValues.clone();
      return copy;
   }

   public E get(int key) {
      return this.getValueOrDefault(key, null);
   }

   public E getValueOrDefault(int key, E defaultValue) {
      int index = ArrayUtils.binarySearchInt(this.mKeys, this.mSize, key);
      if (index >= 0) {
         Object[] values = this.mValues;
         // A key found in a removed slot counts as absent and yields the default.
         if (values[index] != DELETED) {
            return (E)values[index];
         }
      }

      return defaultValue;
   }

   public int keyAt(int index) {
      if (this.mGarbage) {
         this.gc();
      }

      return this.mKeys[index];
   }

   public void insert(int key, E value) {
      int index = ArrayUtils.binarySearchInt(this.mKeys, this.mSize, key);
      if (index >= 0) {
         this.mValues[index] = value;
      } else {
         // A negative search result is the complement of the insertion point; inserting 3 into
         // keys [2, 4, 6] gives index 1.
         index = ~index;
         // A removed slot at that point is reused in place, and order holds because its neighbours
         // bound the key.
         if (index < this.mSize && this.mValues[index] == DELETED) {
            this.mKeys[index] = key;
            this.mValues[index] = value;
         } else {
            if (this.mGarbage && this.mSize >= this.mKeys.length) {
               this.gc();
               // Compaction shifts positions, so the insertion point is searched again.
               index = ~ArrayUtils.binarySearchInt(this.mKeys, this.mSize, key);
            }

            if (this.mSize >= this.mKeys.length) {
               int capacity = ArrayUtils.idealIntArraySize(this.mSize + 1);
               int[] newKeys = new int[capacity];
               Object[] newValues = new Object[capacity];
               System.arraycopy(this.mKeys, 0, newKeys, 0, this.mKeys.length);
               System.arraycopy(this.mValues, 0, newValues, 0, this.mValues.length);
               this.mKeys = newKeys;
               this.mValues = newValues;
            }

            // Entries from index onward shift right by one to open the slot.
            if (this.mSize - index != 0) {
               System.arraycopy(this.mKeys, index, this.mKeys, index + 1, this.mSize - index);
               System.arraycopy(this.mValues, index, this.mValues, index + 1, this.mSize - index);
            }

            this.mKeys[index] = key;
            this.mValues[index] = value;
            ++this.mSize;
         }
      }
   }

   public void remove(int key) {
      int index = ArrayUtils.binarySearchInt(this.mKeys, this.mSize, key);
      if (index >= 0) {
         Object[] values = this.mValues;
         // Removing an absent or already removed key changes nothing.
         if (values[index] != DELETED) {
            values[index] = DELETED;
            this.mGarbage = true;
         }
      }
   }

   public int size() {
      if (this.mGarbage) {
         this.gc();
      }

      return this.mSize;
   }

   public E valueAt(int index) {
      if (this.mGarbage) {
         this.gc();
      }

      return (E)this.mValues[index];
   }

   @Override
   public String toString() {
      // size() compacts first, so the keyAt and valueAt calls below never trigger another gc.
      if (this.size() <= 0) {
         return "{}";
      } else {
         StringBuilder builder = new StringBuilder(this.mSize * 28);
         builder.append('{');

         for (int i = 0; i < this.mSize; ++i) {
            if (i > 0) {
               builder.append(", ");
            }

            int key = this.keyAt(i);
            builder.append(key);
            builder.append('=');
            Object value = this.valueAt(i);
            // A map that contains itself prints a marker instead of recursing into its own
            // toString.
            if (value != this) {
               builder.append(value);
            } else {
               builder.append("(this Map)");
            }
         }

         builder.append('}');
         return builder.toString();
      }
   }
}
