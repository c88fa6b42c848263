/*
 * On construction, calls drain and then release on each element of the given set, in iteration
 * order.
 */
package max;

import java.util.Iterator;
import java.util.Set;

public class SetDrainer implements Marker6 {
    public SetDrainer(Set<Drainable> set, LifecycleLogger lifecycleLogger) {
        Iterator<Drainable> iterator = set.iterator();
        while (iterator.hasNext()) {
            Drainable drainable = iterator.next();
            drainable.drain();
            drainable.release();
            iterator.hasNext();
        }
    }
}
