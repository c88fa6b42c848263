/*
 * Zero-argument function that reads the owner's context field at each call, not at construction,
 * and passes it to ContextHelper.fromContext.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class LazyQualifierSupplier extends Lambda implements Function0 {
    public final Tagged owner;

    public LazyQualifierSupplier(Tagged owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ContextHelper.fromContext(this.owner.context);
    }
}
