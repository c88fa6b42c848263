package max;

import java.util.Collection;

/**
 * Entry provider that accepts batches of entries per child key and reports which keys it holds.
 */
public interface TypeRegistry extends EntryProvider
{
    void addAll(final ChildKey p0, final Collection<RegistryEntry> p1);

    boolean contains(final ChildKey p0);
}
