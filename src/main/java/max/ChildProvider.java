package max;

import java.util.Collection;

/**
 * Gives keyed lookup and the full collection of children, plus a readiness check.
 */
public interface ChildProvider extends CallGroupKey {
   Child findChild(ChildKey key);

   Collection<Child> getChildren();

   boolean isReady();
}
