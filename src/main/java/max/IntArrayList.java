/*
 * Read-only Kotlin list view over an int array. Elements are boxed on each get, and the search
 * methods accept any object.
 */
package max;

import java.util.RandomAccess;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import kotlin.collections.AbstractList;

public final class IntArrayList extends AbstractList implements RandomAccess {
  public final int[] values;

  public IntArrayList(int[] values) {
    // The array is stored as given rather than copied, so later writes to it show through the
    // list.
    this.values = values;
  }

  @Override public int getSize() {
    return values.length;
  }

  @Override public final boolean contains(Object element) {
    // Null and non-Integer arguments can never equal an int, so they short-circuit here. indexOf
    // and lastIndexOf return -1 in the same case.
    if (!(element instanceof Integer)) {
      return false;
    }
    int value = (Integer) element;
    return ArraysKt.contains(values, value);
  }

  @Override public Object get(int index) {
    return values[index];
  }

  @Override public final int indexOf(Object element) {
    if (!(element instanceof Integer)) {
      return -1;
    }
    int value = (int) (Integer) element;
    return ArraysKt.indexOf(values, value);
  }

  @Override public boolean isEmpty() {
    return values.length == 0;
  }

  @Override public final int lastIndexOf(Object element) {
    if (!(element instanceof Integer)) {
      return -1;
    }
    int value = (int) (Integer) element;
    int[] values = this.values;
    Intrinsics.checkNotNullParameter(values, "$this$lastIndexOf");
    // Scanning from the end makes the highest matching index win. For example, values {3,5,3}
    // searched for 3 give 2.
    for (int index = values.length - 1; index >= 0; index--) {
      if (value == values[index]) {
        return index;
      }
    }
    return -1;
  }
}
