/*
 * Function object that stores a name and, for each b8 passed to it, returns that provider's i
 * result for the name.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FirstMatchFinder extends Lambda implements Function1 {
    public final dw0 fqName;

    @Override
    public Object invoke(Object p1) {
        b8 provider = (b8)p1;
        Intrinsics.checkNotNullParameter(provider, "it");
        return provider.i(this.fqName);
    }

    public FirstMatchFinder(dw0 fqName) {
        // Arity 1 tells the Kotlin Lambda base that this function takes one argument.
        super(1);
        this.fqName = fqName;
    }
}
