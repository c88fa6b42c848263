package max;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class DoubleValueConstant extends ConstantValue<Double> {
    public DoubleValueConstant(double d) {
        super(Double.valueOf(d));
    }

    @Override
    public ComparableKey getType(ModuleDescriptor module) {
        Intrinsics.checkNotNullParameter(module, "module");
        BuiltInsContext builtIns = module.getBuiltIns();
        Objects.requireNonNull(builtIns);
        ClassDescriptor2 doubleType = builtIns.getPrimitiveType(PrimitiveType.DOUBLE);
        // If builtIns has no double type, the missing type is reported. The throw after that
        // report stops the method from returning.
        if (doubleType != null) {
            return doubleType;
        }
        BuiltInsContext.access$reportMissing(61);
        throw null;
    }

    @Override
    public String toString() {
        return ((Number) this.value).doubleValue() + ".toDouble()";
    }
}
