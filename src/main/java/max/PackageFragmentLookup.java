package max;

import kotlin.jvm.internal.Lambda;

/**
 * A one-argument function that resolves a key through the provider's fragment source, passing the
 * provider and its package names along.
 */
public final class PackageFragmentLookup extends Lambda implements SafeCastFunction
{
    public final FragmentProvider provider;

    @Override
    public Object invoke(Object fqName)
    {
        ChildKey fqName2 = (ChildKey)fqName;
        FragmentProvider receiver = this.provider;
        return receiver.fragmentSource.lookup(receiver, fqName2, receiver.packageNames);
    }

    public PackageFragmentLookup(FragmentProvider provider)
    {
        super(1);
        this.provider = provider;
    }
}
