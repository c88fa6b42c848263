package max;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class ByteValue extends ConstantValue2<Byte> {
    public ByteValue(byte value) {
        super(value);
    }

    @Override
    public ComparableKey getType(ModuleDescriptor module) {
        Intrinsics.checkNotNullParameter(module, "module");
        ClassDescriptor2 desComparable;
        BuiltIns builtIns = module.getBuiltIns();
        Objects.requireNonNull(builtIns);
        desComparable = builtIns.getPrimitiveClass(PrimitiveType.BYTE);
        if (desComparable == null) {
            BuiltIns.reportMissingBuiltin(56);
            // Throws NullPointerException if reportMissingBuiltin returns normally.
            throw null;
        }

        return desComparable;
    }

    @Override
    public String toString() {
        // A value of 5 renders as "5.toByte()".
        return value + ".toByte()";
    }
}
