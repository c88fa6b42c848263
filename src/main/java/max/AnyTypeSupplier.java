/*
 * Zero-argument function that returns the Any type from the captured module context's built-ins,
 * and fails a null check if the built-ins give none.
 */
package max;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class AnyTypeSupplier extends ArityLambda implements Function0 {
    public final ModuleContext $moduleContext;

    public AnyTypeSupplier(ModuleContext moduleContext) {
        super(0);
        this.$moduleContext = moduleContext;
    }

    @Override
    public Object invoke() {
        ClassDescriptor2 f = this.$moduleContext.moduleDescriptor.getBuiltIns().getAnyType();
        Intrinsics.checkExpressionValueIsNotNull(f, "moduleDescriptor.builtIns.anyType");
        return f;
    }
}
