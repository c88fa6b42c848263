/*
 * A hook for refining a type constructor's supertypes, given a function that supplies further
 * supertypes and a callback for reporting them.
 */
package max;

import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface SupertypeRefiner {
  Collection<ComparableKey> refine(ConfigurationSource currentTypeConstructor, Collection<? extends ComparableKey> superTypes, Function1<? super ConfigurationSource, ? extends Iterable<? extends ComparableKey>> supertypesProvider, Function1<? super ComparableKey, Unit> reportSupertype);

  /**
   * The default refiner leaves supertypes unchanged. It requires the constructor and the list to
   * be non-null, returns the same collection, and calls neither the provider nor the reporter.
   */
  final class IdentityRefiner implements SupertypeRefiner {
    public static final IdentityRefiner INSTANCE = new IdentityRefiner();

    @Override
    public final Collection<ComparableKey> refine(ConfigurationSource configurationSource, Collection<? extends ComparableKey> collection, Function1<? super ConfigurationSource, ? extends Iterable<? extends ComparableKey>> safeCastFunction, Function1<? super ComparableKey, Unit> safeCastFunction2) {
      Intrinsics.checkNotNullParameter(configurationSource, "currentTypeConstructor");
      Intrinsics.checkNotNullParameter(collection, "superTypes");
      // The cast is unchecked and makes no copy, so callers get back the very collection they
      // passed in.
      return (Collection<ComparableKey>)collection;
    }
  }
}
