/*
 * Kotlin constant value wrapping one boolean, whose type is looked up from the module's built-in
 * types.
 */
package max;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

public final class BooleanTypeProvider extends ConstantValue<Boolean> {
    public BooleanTypeProvider(boolean z) {
        super(Boolean.valueOf(z));
    }

    @Override // max.ConstantValue
    public KotlinType getType(ModuleDescriptor module) {
        Intrinsics.checkNotNullParameter(module, "module");
        KotlinBuiltIns builtIns = module.getBuiltIns();
        // Fails fast with NullPointerException if the module has no built-ins, before the
        // primitive type lookup.
        Objects.requireNonNull(builtIns);
        SimpleType booleanType = builtIns.getPrimitiveKotlinType(PrimitiveType.BOOLEAN);
        if (booleanType != null) {
            return booleanType;
        }
        // Reached only when the built-ins return no Boolean type; throwing null raises
        // NullPointerException.
        throw null;
    }
}
