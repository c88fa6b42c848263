/*
 * Looks up children by qualified name, lists them, and reports readiness.
 */
package max;

import java.util.Collection;
import kotlin.reflect.jvm.internal.impl.name.FqName;

public interface ChildProvider extends CallGroupKey {
   Child findChild(FqName key);

   Collection<Child> getChildren();

   boolean isReady();
}
