/*
 * IndexComparator orders RawContact objects by ascending uid. Any argument that is not a
 * RawContact throws ClassCastException.
 */
package max;

import java.util.Comparator;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class IndexComparator<T> implements Comparator {
  @Override // java.util.Comparator
  public final int compare(Object obj, Object obj2) {
    RawContact person = (RawContact) obj;
    RawContact person2 = (RawContact) obj2;
    return Intrinsics.compare(person.uid, person2.uid);
  }
}
