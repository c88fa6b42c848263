package max;

import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public interface SupertypeRefiner {
  Collection<ComparableKey> refine(ConfigurationSource currentTypeConstructor, Collection<? extends ComparableKey> superTypes, SafeCastFunction<? super ConfigurationSource, ? extends Iterable<? extends ComparableKey>> supertypesProvider, SafeCastFunction<? super ComparableKey, Unit> reportSupertype);

  /**
   * Returns the same supertypes collection it was given, without copying it. It never calls the
   * supertypes provider or the report callback. Only the first two arguments are checked for null.
   */
  final class IdentityRefiner implements SupertypeRefiner {
    public static final IdentityRefiner INSTANCE = new IdentityRefiner();

    @Override
    public final Collection<ComparableKey> refine(ConfigurationSource configurationSource, Collection<? extends ComparableKey> collection, SafeCastFunction<? super ConfigurationSource, ? extends Iterable<? extends ComparableKey>> safeCastFunction, SafeCastFunction<? super ComparableKey, Unit> safeCastFunction2) {
      Intrinsics.checkNotNullParameter(configurationSource, "currentTypeConstructor");
      Intrinsics.checkNotNullParameter(collection, "superTypes");
      return (Collection<ComparableKey>)collection;
    }
  }
}
