package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin one-argument function that, given a ModuleDescriptor, returns that module's built-in
 * invariant array type for the element type of the held BuiltIns.
 */
public final class ModuleInitializer extends Lambda implements Function1 {

    public final BuiltIns component;

    public ModuleInitializer(BuiltIns builtIns) {
        // Declares an arity of 1 to match Function1.
        super(1);
        this.component = builtIns;
    }

    @Override
    public Object invoke(Object value) {
        ModuleDescriptor module = (ModuleDescriptor) value;
        Intrinsics.checkNotNullParameter(module, "module");
        return module.getBuiltIns().getArrayType(Variance.INVARIANT, component.getElementType());
    }
}
