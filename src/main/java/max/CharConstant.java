/*
 * Wraps a single char as a Kotlin compiler constant value. Its type is the Char built-in of
 * whatever module is passed in, and its text form shows the char's code point and a readable form.
 * The char is boxed once in the constructor and read back through getValue in both methods.
 */
package max;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

public final class CharConstant extends ConstantValue<Character> {
    public CharConstant(char c) {
        super(Character.valueOf(c));
    }

    @Override
    public KotlinType getType(ModuleDescriptor moduleDescriptor) {
        // A null module is rejected before any lookup. The Char type is then taken from that
        // module's built-ins, so the result depends on the module given.
        Intrinsics.checkNotNullParameter(moduleDescriptor, "module");
        KotlinBuiltIns builtIns = moduleDescriptor.getBuiltIns();
        Objects.requireNonNull(builtIns);
        SimpleType charType = builtIns.getPrimitiveKotlinType(PrimitiveType.CHAR);
        if (charType != null) {
            return charType;
        }
        throw null;
    }

    @Override
    public String toString() {
        // Escapes common control characters and shows "?" for other unprintable ones
        Object[] objArr = {Integer.valueOf(((Character) getValue()).charValue()), ((Character) getValue()).charValue() == '\b' ? "\\b" : ((Character) getValue()).charValue() == '\t' ? "\\t" : ((Character) getValue()).charValue() == '\n' ? "\\n" : ((Character) getValue()).charValue() == '\f' ? "\\f" : ((Character) getValue()).charValue() == '\r' ? "\\r" : Character.getType(((Character) getValue()).charValue()) != 0 && Character.getType(((Character) getValue()).charValue()) != 13 && Character.getType(((Character) getValue()).charValue()) != 14 && Character.getType(((Character) getValue()).charValue()) != 15 && Character.getType(((Character) getValue()).charValue()) != 16 && Character.getType(((Character) getValue()).charValue()) != 18 && Character.getType(((Character) getValue()).charValue()) != 19 ? String.valueOf(((Character) getValue()).charValue()) : "?"};
        return String.format("\\u%04X ('%s')", objArr);
    }
}
