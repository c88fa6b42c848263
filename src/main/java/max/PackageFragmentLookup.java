/*
 * One-argument function that casts its argument to ChildKey and resolves it through the provider's
 * fragmentSource, passing the provider and its packageNames; any other argument type throws
 * ClassCastException.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class PackageFragmentLookup extends Lambda implements Function1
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
