/*
 * Abstract type that reads its supertypes, type constructor, nullability, built-ins and source
 * container from getDelegate(). Refining never changes this object. It refines the delegate and
 * wraps the result through replaceDelegate, so subclasses must supply both abstract methods.
 */
package max;

import kotlin.reflect.jvm.internal.impl.types.SimpleType;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

// Base class for simple types whose members are delegated to one type.
public abstract class DelegatedSimpleType extends ClassDescriptor2 {

    public abstract ClassDescriptor2 getDelegate();

    public abstract DelegatedSimpleType replaceDelegate(ClassDescriptor2 delegate);

    @Override
    public List<TypeProjection> getSupertypes() {
        return getDelegate().getSupertypes();
    }

    @Override
    public ConfigurationSource getTypeConstructor() {
        return getDelegate().getTypeConstructor();
    }

    @Override
    public boolean isNullableType() {
        return getDelegate().isNullableType();
    }

    @Override
    public ComparableKey refineType(Scheduler2 kotlinTypeRefiner) {
        return refineDelegate(kotlinTypeRefiner);
    }

    @Override
    public SimpleType refineWithAlternative(Scheduler2 kotlinTypeRefiner) {
        return refineDelegate(kotlinTypeRefiner);
    }

    public ClassDescriptor2 refineDelegate(Scheduler2 kotlinTypeRefiner) {
        Intrinsics.checkNotNullParameter(kotlinTypeRefiner, "kotlinTypeRefiner");
        // Both refineType and refineWithAlternative end here. The refiner's output is cast to
        // ClassDescriptor2, so a refiner that returns any other kind of type throws
        // ClassCastException.
        return replaceDelegate((ClassDescriptor2) kotlinTypeRefiner.refine(getDelegate()));
    }

    @Override
    public TypeMetadata getBuiltIns() {
        return getDelegate().getBuiltIns();
    }

    @Override
    public KeyedSource getSourceContainer() {
        return getDelegate().getSourceContainer();
    }
}
