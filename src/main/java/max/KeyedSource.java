/*
 * Member scope interface that lists class and classifier names and finds functions and properties
 * by name, with a shared Defaults singleton and an empty implementation whose name sets are all
 * empty.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor;
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation;
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import java.util.Collection;
import java.util.Set;
import kotlin.collections.EmptySet;

/**
 * A scope whose declarations are looked up by {@link Name}.
 */
public interface KeyedSource extends MemberScope {

  /**
   * Interface field, so implicitly static final; it points at the one Defaults instance.
   */
  Defaults DEFAULT = Defaults.INSTANCE;

  Set<Name> getClassifierNames();

  Collection<? extends DeclarationDescriptorWithCopy> getFunctions(
      Name name, LookupLocation location);

  Collection<? extends PropertyDescriptor> getProperties(Name name, LookupLocation location);

  Set<Name> getClassNames();

  Set<Name> getNestedClassNames();
  
  public static final class Defaults {
    public static final KeyedSource.Defaults INSTANCE = new KeyedSource.Defaults();
  }

  /** Scope without any names. */
  public static final class EmptyKeyedSource extends BaseMemberScope {
    /**
     * Stateless, so one shared instance serves every caller; its name getters return the shared
     * EmptySet.
     */
    public static final KeyedSource.EmptyKeyedSource INSTANCE = new KeyedSource.EmptyKeyedSource();

    public Set<Name> getClassifierNames() {
      return EmptySet.INSTANCE;
    }

    public Set<Name> getClassNames() {
      return EmptySet.INSTANCE;
    }

    public Set<Name> getNestedClassNames() {
      return EmptySet.INSTANCE;
    }
  }
}
