/*
 * A PackageFragmentProvider that also registers package fragments under a fully qualified name and
 * reports whether a name is contained.
 */
package max;

import java.util.Collection;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider;
import kotlin.reflect.jvm.internal.impl.name.FqName;

public interface TypeRegistry extends PackageFragmentProvider
{
    void addAll(final FqName p0, final Collection<PackageFragmentDescriptor> p1);

    boolean contains(final FqName p0);
}
