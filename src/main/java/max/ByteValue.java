/*
 * Wraps a byte as a Kotlin constant value, reports the module's built-in Byte type as its type,
 * and prints itself as a Kotlin conversion expression.
 */
package max;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;

public final class ByteValue extends ConstantValue<Byte> {
    public ByteValue(byte value) {
        super(value);
    }

    @Override
    public KotlinType getType(ModuleDescriptor module) {
        Intrinsics.checkNotNullParameter(module, "module");
        SimpleType desComparable;
        KotlinBuiltIns builtIns = module.getBuiltIns();
        Objects.requireNonNull(builtIns);
        desComparable = builtIns.getPrimitiveKotlinType(PrimitiveType.BYTE);
        if (desComparable == null) {
            // Throwing null raises a NullPointerException, so a module without a Byte built-in
            // fails here instead of returning null.
            throw null;
        }

        return desComparable;
    }

    @Override
    public String toString() {
        // For a value of 5 this yields "5.toByte()".
        return getValue() + ".toByte()";
    }
}
